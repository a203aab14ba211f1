/*
 * Builds the retrieveCredentialResponse element in a SOAP body and sets the credential text inside
 * it. The constructor reuses a response element already present in the body, so wrappers made over
 * the same body write into one element. getType reports 15.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import org.dom4j.Element;
import org.dom4j.QName;

class RetrieveCredentialResponseImpl implements RetrieveCredentialResponse
{
	static final QName BIBUS_RETRIEVE_CREDENTIAL_RESPONSE = QName.get("retrieveCredentialResponse", "cam", "http://developer.norbevia.com/schemas/saCAMService/1");
	static final QName CAM_CREDENTIAL_ELEMENT = QName.get("CAMCredential", "bus", "http://developer.norbevia.com/schemas/bibus/3/");
	private final static String CAM_CREDENTIAL = "CAMCredential";
	private final static QName XSI_TYPE_NS = QName.get("type", "xsi", "http://www.w3.org/2001/XMLSchema-instance");
	
	private Element responseElement;

	RetrieveCredentialResponseImpl(final Element SoapBody)
	{
		
		responseElement = SoapBody.element(BIBUS_RETRIEVE_CREDENTIAL_RESPONSE);
		
		if (responseElement == null)
		{
			responseElement = SoapBody.addElement(BIBUS_RETRIEVE_CREDENTIAL_RESPONSE);
		}
	}

	public Credential getCredential()
	{
		return null;
	}

	@Override
	public int getType()
	{
		return 15;
	}

	@Override
	public void setCredential( final String camCredential )
	{
		// Looked up by local name, so a second call replaces the text of the existing
		// CAMCredential element instead of adding another one; only a newly created element gets
		// the xsi:type attribute.
		Element credentialElement = (Element) DocumentHelper.selectSingleNode("./*[local-name()='" + CAM_CREDENTIAL + "']", responseElement);
		if (credentialElement == null) {
			credentialElement = responseElement.addElement(CAM_CREDENTIAL_ELEMENT);
			credentialElement.addAttribute(XSI_TYPE_NS, "xsd:xmlEncodedXML");  // all credentials are of type xsd:xmlEncodedXML
		}
		credentialElement.setText(camCredential);
	}
}
