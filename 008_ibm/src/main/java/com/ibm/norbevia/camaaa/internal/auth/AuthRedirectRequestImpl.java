/*
 * Wraps a private copy of an authDoc element and answers two questions about it. One is which
 * namespace the user visa targets; the other is what the document looks like once its form-field
 * variables and its direct credential child are removed. Every XPath matches by local name, so
 * qualified and unqualified documents are both handled. getAuthDoc detaches elements from the same
 * copy that getTargetNamespaceId reads, so after getAuthDoc the form-field fallback no longer
 * finds anything.
 */
package com.ibm.norbevia.camaaa.internal.auth;

import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import java.util.List;

import org.dom4j.Element;

/**
 * {@inheritDoc}
 */
public class AuthRedirectRequestImpl implements AuthRedirectRequest
{
	public static final int ERROR_CODE = -50;
	private static final String SINGLE_CREDENTIAL_NAMESPACE_XPATH_EXPRESSION =
		"./*[local-name()='biBusHeader']/*[local-name()='CAM']/*[local-name()='credential']/*[local-name()='namespace']";
	private static final String FORM_FIELD_NAMESPACE_XPATH_EXPRESSION =
		"./*[local-name()='biBusHeader']/*[local-name()='hdrSession']/*[local-name()='formFieldVars']/*[local-name()='item']" +
			"/*[local-name()='name'][camaaa:element-text(.)='CAMNamespace']";
	
	private static final String CREDENTIALS_XPATH_EXPRESSION =
		"./*[local-name()='biBusHeader']/*[local-name()='CAM']/*[local-name()='credentials']/*[local-name()='credential']";
	private static final String NAMESPACE_XPATH_EXPRESSION =
		"./*[local-name()='namespace']";
	
	private static final String FORM_FIELD_VARS_XPATH_EXPRESSION =
		"./*[local-name()='biBusHeader']/*[local-name()='hdrSession']/*[local-name()='formFieldVars']";
	private static final String OUTER_CREDENTIAL_XPATH_EXPRESSION =
		"./*[local-name()='credential']";
	
	private final Element authDoc;
	
	/**
	 * Constructs an AuthRedirectRequest instance.
	 * 
	 * @param theAuthDoc The authDoc element
	 */
	public AuthRedirectRequestImpl(Element theAuthDoc)
	{
		// Copying leaves the caller's element intact, since getAuthDoc detaches children from this
		// copy.
		authDoc = theAuthDoc.createCopy();
	}//end AuthRedirectRequestImpl()
	
	/**
	 * @see AuthRedirectRequest#getAuthDoc()
	 */
	public String getAuthDoc()
	{
		// Both removals act on the retained copy and persist, so repeated calls return the same
		// trimmed XML.
		removeFormFieldVars();
		removeOuterCredentialElement();
		return authDoc.asXML();
	}//end getAuthDoc()
	
	/**
	 * Finds the item whose name element holds "CAMNamespace", then reads the value element beside
	 * it through the parent item. Returns null when no such item exists.
	 */
	private String getFormFieldCAMNamespace()
	{
		String namespaceValue = null;
		//<formFieldVars><item><name>CAMNamespace</name><value>..<value></item></formFieldVars>
		Element camNamespaceElement = DocumentHelper.selectSingleElement(FORM_FIELD_NAMESPACE_XPATH_EXPRESSION, authDoc);
		if(camNamespaceElement != null)
		{
			Element itemElement = camNamespaceElement.getParent();
			namespaceValue = DocumentHelper.valueOf("./*[local-name()='value']", itemElement);
		}//end if
		return namespaceValue;
	}//end getFormFieldCAMNamespace()
	/**
	 * @see AuthRedirectRequest#getTargetNamespaceId()
	 */
	public String getTargetNamespaceId()
	{
		// Lookup order: the namespace of a single CAM credential, then the namespace of the only
		// entry in a credentials list, then the CAMNamespace form field. Each fallback runs only
		// while the result is still null.
		String namespaceId = DocumentHelper.valueOf(SINGLE_CREDENTIAL_NAMESPACE_XPATH_EXPRESSION, authDoc);
		if(namespaceId == null)
		{
			List<Element> credentials = DocumentHelper.selectElements(CREDENTIALS_XPATH_EXPRESSION, authDoc);
			// With zero credentials, or two or more, the list is skipped; for example, two
			// credential entries fall through to the form field.
			if(credentials != null && credentials.size() == 1){
				namespaceId = DocumentHelper.valueOf(NAMESPACE_XPATH_EXPRESSION, credentials.get(0));
			}//end if
			if(namespaceId == null)
			{
				namespaceId = getFormFieldCAMNamespace();
			}//end if
		}//end if
		
		return namespaceId;
	}//end getTargetNamespaceId()
	
	// Removes the formFieldVars element from the auth document.
	private void removeFormFieldVars()
	{
		Element formFieldVarsElement = DocumentHelper.selectSingleElement(FORM_FIELD_VARS_XPATH_EXPRESSION, authDoc);
		if(formFieldVarsElement != null)
		{
			formFieldVarsElement.detach();
		}//end if
	}//end removeFormFieldVars()
	
	private void removeOuterCredentialElement()
	{
		// Removes the credential element that is a direct child of the auth document.
		Element credentialElement = DocumentHelper.selectSingleElement(OUTER_CREDENTIAL_XPATH_EXPRESSION, authDoc);
		if(credentialElement != null)
		{
			credentialElement.detach();
		} //end if
	}//end removeOuterCredentialElement()
	
}//end AuthRedirectRequestImpl
