/*
 * Reads and edits the CAM section of a legacy biBusHeader. The private constructor, reached only
 * through getLegacyBiBusHeader, captures three things once: the CAM 'credential' element, the
 * credentials (either the 'credentials' element itself or its text parsed as XML), and the
 * 'action' elements. The getters later answer from these captured fields. setCredential and
 * setTrustedCredential write CAMCredential and CAMTrustedCredential children through findOrAddCam,
 * and removeNonPropagatableResponseElements strips credential children and additionalInfo from the
 * header. The setters never refresh the captured fields, so getters called afterwards still see
 * the state from construction.
 */
package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.CredentialImpl;
import com.ibm.norbevia.camaaa.internal.auth.soap.LogonRequestImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeaderImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.XMLConstants;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.XPath;

final class LegacyBiBusHeaderImpl extends BiBusHeaderImpl implements LegacyBiBusHeader {
	
	private static final String NAMESPACE = "namespace";
	private static final String CREDENTIALS = "credentials";
	private static final String CAM = "CAM";
	private static final String CAMTRUSTED_CREDENTIAL_XPATH_EXP = "./*[local-name()='CAMTrustedCredential']";
	/**
	 * Precompiled so setTrustedCredential matches the trusted-credential element by local name,
	 * whatever prefix it carries.
	 */
	private static final XPath CAMTRUSTED_CREDENTIAL_XPATH = DocumentHelper.createXPath( CAMTRUSTED_CREDENTIAL_XPATH_EXP );
	private static final String CREDENTIAL = "credential";
	private static final String CAM_TRUSTED_CREDENTIAL = "CAMTrustedCredential";
	private static final String CAM_CREDENTIAL = "CAMCredential";
	private static final String XSD_ANYTYPE = "xsd:anyType";

	/**
	 * Matches the CAM child by local name only, so findOrAddCam finds it under any namespace
	 * prefix.
	 */
	private static final XPath XPATH_CAM = DocumentHelper.createXPath( "./*[local-name()='CAM']");

	/**
	 * Names of CAM children that removeNonPropagatableResponseElements detaches; CAMCredential is
	 * not among them, so a credential written by setCredential stays in the header.
	 */
	private static final HashSet<String> TO_REMOVE_FROM_CAM = new HashSet<String>();
	
	/**
	 * Null when there is no CAM section, no credentials element, or empty credentials text;
	 * otherwise either the header's own credentials element or the root of a separate document
	 * parsed from its text.
	 */
	private Element decodedCredentials;
	private Element credential;
	/**
	 * All 'action' children of CAM, or null without CAM; getAction rejects more than one.
	 */
	private List actionsElements; 
	
	/*-----------------------------------------------------------------------*\
     |*                           Constructor                                 *|
     \*-----------------------------------------------------------------------*/

	private LegacyBiBusHeaderImpl(Element biBusHdrElement) throws SoapFaultException
	{
		super(biBusHdrElement);

		// Filled on every construction; repeated adds leave the set unchanged because a HashSet
		// keeps one copy of each name.
		TO_REMOVE_FROM_CAM.add("credentials");
		TO_REMOVE_FROM_CAM.add("credential");
		TO_REMOVE_FROM_CAM.add("CAMTrustedCredential");
		

		Element biBusHeader = super.getBiBusHeaderElement();
		Element cam = biBusHeader.element(CAM);
		if (cam != null) {
			credential = cam.element(CREDENTIAL);
			Element credentialsElement  = cam.element(CREDENTIALS);
			Element credentialElement = null;
			if (credentialsElement != null) {
				credentialElement = credentialsElement.element(CREDENTIAL);
			}
			// A credentials element that already holds a credential child is used as it is;
			// otherwise its text is parsed. Example: the text
			// <credential><namespace>A</namespace></credential> becomes
			// <credentials><credential>...</credential></credentials>.
			if (credentialElement != null) {
				decodedCredentials = credentialsElement;
			}
			else {
				decodedCredentials = decodeCredentials(credentialsElement);
			}
			actionsElements = cam.elements("action");
		}
		else {
			// Without CAM every captured field is null, so getAction, getCredential and
			// getCredentials all return null.
			credential = null;
			decodedCredentials = null; 
			actionsElements = null;
		}
	}
		
	/*-----------------------------------------------------------------------*\
    |*                          Package Static Methods                       *|
    \*-----------------------------------------------------------------------*/

	static LegacyBiBusHeader getLegacyBiBusHeader(Element theBiBusHdrParent) throws SoapFaultException
	{
		LegacyBiBusHeader retval = null;
		// Returns null rather than failing when the parent has no biBusHeader child.
		Element element = theBiBusHdrParent.element(XMLConstants.BIBUS_BIBUSHEADER);

		if (element != null)
		{
			retval = new LegacyBiBusHeaderImpl(element);
		}

		return retval;
    }
	
	private static Element xmlDecodeCredentials( String credentials ) throws InternalErrorException {

		Element decodedCreds = null;

		// Null or empty text yields null instead of an empty <credentials> root.
		if (credentials != null && credentials.length() != 0) {
			try {
				// Wrapping gives the fragment a single root, so text holding several credential
				// elements still parses; malformed text becomes an InternalErrorException carrying
				// the parse error.
				String value = "<credentials>"+credentials+"</credentials>";
				Document doc = DocumentHelper.parseText(value);
				decodedCreds = doc.getRootElement();
			} catch ( DocumentException e ) {
				throw new InternalErrorException( LogonRequestImpl.class.toString(), e );
			}
		}
		return decodedCreds;
	}
	
	private Element decodeCredentials(Element credentials) throws InternalErrorException {
		
		Element decodedCreds = null;
		
		if (credentials != null) {
			String encodedCredentials = credentials.getText(); 
			decodedCreds = xmlDecodeCredentials(encodedCredentials);
		}
		return decodedCreds;
	}	
	
	private Node extractNSParentNodeFromDecodedCredentials(String theNamespaceID, String endOfXpath) {

		// First tries the children of the document root that have a namespace child whose
		// element-text equals the ID; endOfXpath supplies the closing quote and brackets, so ID A
		// with "']]" ends the expression as ...='A']].
		Node node = DocumentHelper.selectSingleNode("/*/*[*[local-name()='"+NAMESPACE+"'][camaaa:element-text(.)='"+theNamespaceID+
				endOfXpath,decodedCredentials);
		
		// Fallback: finds a grandchild of decodedCredentials named namespace whose text equals the
		// ID and returns its parent, e.g. the credential element in
		// <credentials><credential><namespace>A</namespace></credential></credentials> for ID A.
		if (node == null) {
			Element namespaceElement = (Element)DocumentHelper.selectSingleNode(
					"./*/*[local-name()='"+NAMESPACE+"'][text()='"+theNamespaceID+"']",
					decodedCredentials);
			if (namespaceElement != null) {
				node = namespaceElement.getParent();
			}
		} 
		return node;
	}
	
	/*---------------------------------------------------------------------------------*\
    |*      Implementations of methods defined in the LegacyBiBusHeader interface      *|
    \*--------------------------------------------------------------------------------*/
	
	public String getAction() throws SoapFaultException {
		
		if(actionsElements == null)
		{
			return null;
		}
		int actionsElementsSize = actionsElements.size();
				
		String action = null;
		
		if(actionsElements != null && actionsElementsSize > 0)
		{
			// Exactly one action is allowed; two or more raise UnrecoverableException, while an
			// empty list leaves the result null.
			if( actionsElementsSize != 1)
			{
				throw new UnrecoverableException(this.getClass().getName(), new Message(
								"AAA_SYS_E_INTERNAL_ERROR"), new Message(
								"AAA_REQ_E_MULTIPLE_REQUESTS_FOUND"));
			}
			
			Element actionElement = (Element)actionsElements.get(0);
			if(actionElement != null)
			{
				action = actionElement.getText();
			}
		}
		
		return action;

	}
	
	public Credential getCredential(String theNamespaceID)
	{
		Node node = null;
		String endOfXpath = "']]";
		// Decoded credentials take precedence; the single credential element is consulted only
		// when there are none, and matches only when its namespace value equals the ID exactly.
		if (decodedCredentials != null) {			
			node = extractNSParentNodeFromDecodedCredentials(theNamespaceID, endOfXpath);
		} else if (credential != null) {
			String credentialNS = DocumentHelper.valueOf(NAMESPACE,credential);
			if (credentialNS != null && credentialNS.equals(theNamespaceID)) {
				node = credential;
			}
		}
		return getCredential(node);
	}
	
	
	private Credential getCredential(Node node) {
		// Only element nodes are wrapped, so a text or attribute match from the XPath yields null
		// instead of a cast failure.
		if (node != null && node.getNodeType()==Node.ELEMENT_NODE) {
			return new CredentialImpl((Element)node);
		}
		return null;
	}
	public Credential[] getCredentials() {
		Credential[] retval = null;
	
		// One entry per child element of the credentials root, in document order; a root with no
		// children gives null rather than an empty array.
		if (decodedCredentials != null) {
			List list = decodedCredentials.elements();
			if (list != null && list.size()>0) {
				retval = new Credential[list.size()];
				for(int i=0;i < list.size(); i++) {
					retval[i] = getCredential((Node)list.get(i));
				}		
			}
		} else if (credential != null) {
			retval = new Credential[] {getCredential(credential)};
		}		
		return retval;
	}
	
	public String getNamespaceID() {
		
		String namespace = null;

		// Precedence: the first CAMNamespace form field value, then the namespace text under the
		// credential element, then that under the decoded credentials.
		String [] namespaces = super.getFormFieldValues("CAMNamespace");
		if ((namespaces != null) && (namespaces.length > 0)) {
			namespace  = namespaces[0]; 
		}

		// this method only returns one ns
		String namespaceXPath = "//*/"+NAMESPACE+"/text()";
		if (namespace == null && credential != null) {
			namespace = DocumentHelper.valueOf(namespaceXPath, credential);
		}
		
		if (namespace == null && decodedCredentials != null) {
			namespace = DocumentHelper.valueOf(namespaceXPath,decodedCredentials);
		}
		return namespace;
	}
	
	public Credential getTrustedCredential() {
		// Not supported; always returns null.
		return null;
	}
	/**
	 * Removes all elements from the header that are not returned from legacy bibus.
	 */
	public void removeNonPropagatableResponseElements() {
		
		// The base class clean-up runs first, then the legacy-specific removals.
		super.removeNonPropagatableResponseElements();

		Element biBusHeader = super.getBiBusHeaderElement();
		Element camSection = biBusHeader.element(CAM);
		if(camSection != null) {
				// Only CAM children named in TO_REMOVE_FROM_CAM are detached; the CAM element
				// itself and its other children, such as action or CAMCredential, stay.
				for(Iterator it = camSection.elementIterator(); it.hasNext();) {
					Element element = (Element) it.next();
					String name = element.getName(); 
					if(TO_REMOVE_FROM_CAM.contains(name))
						element.detach();
				}
			}
		// additionalInfo is removed entirely, whatever it holds.
		Element additonalInfo = biBusHeader.element("additionalInfo");
		if(additonalInfo != null) {
			additonalInfo.detach();
		}
	}
	
	public void setCredential(String camCredential) {
		Element cam = findOrAddCam();
		// An existing CAMCredential, matched by local name, has its text replaced; otherwise one
		// is added with xsi:type xsd:anyType before the text is set.
		Element credentialElement = (Element)DocumentHelper.selectSingleNode("./*[local-name()='"+CAM_CREDENTIAL+"']", cam);
		if(credentialElement == null){
			credentialElement = cam.addElement(CAM_CREDENTIAL);
			credentialElement.addAttribute(BiBusHeaderImpl.XSI_TYPE_NS, XSD_ANYTYPE);
		}
		credentialElement.setText(camCredential);
	}

	public void setTrustedCredential(String camTrustedCredential) {
		Element cam = findOrAddCam();
		// Same find-or-create pattern as setCredential, applied to CAMTrustedCredential.
		Element trustedCredential = (Element)DocumentHelper.selectSingleNode(CAMTRUSTED_CREDENTIAL_XPATH , cam);
		if(trustedCredential == null){
			trustedCredential = cam.addElement(CAM_TRUSTED_CREDENTIAL);
			trustedCredential.addAttribute(BiBusHeaderImpl.XSI_TYPE_NS, XSD_ANYTYPE);
		}
		trustedCredential.setText(camTrustedCredential);
		
	}

	/**
	 * Returns the CAM element of the header, adding it first when the header has none.
	 */
	private Element findOrAddCam() {
		Element biBusHeader = super.getBiBusHeaderElement();
		Element cam = (Element)DocumentHelper.selectSingleNode(XPATH_CAM, biBusHeader);
		// A header without CAM gains one on the first setter call.
		if (cam == null) {
			cam = biBusHeader.addElement(CAM);
		}
		return cam;
	}
}
