/*
 * Reads and writes the CAMCredentialPath child of a generateTCResponse element inside a SOAP body.
 * The constructor binds to an existing response element or adds one, so the same object can read a
 * filled-in body or fill in an empty one. Both accessors then work only on that one element.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

class GenerateTCResponseImpl implements GenerateTCResponse
{
	static final QName BIBUS_GENERATE_TC_RESPONSE = QName.get(
			"generateTCResponse", "bus", "http://developer.norbevia.com/schemas/bibus/3/"); //$NON-NLS-1$

	private static final QName BIBUS_CAM_CREDENTIAL_PATH = QName.get(
			"CAMCredentialPath", "bus", "http://developer.norbevia.com/schemas/bibus/3/"); //$NON-NLS-1$

	private static final QName XSI_TYPE = QName.get(
		"type", "xsi", "http://www.w3.org/2001/XMLSchema-instance"); //$NON-NLS-1$

	private static final String XSD_NS_PREFIX = "xsd"; //$NON-NLS-1$

	private static final String XSD_NS_URI = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$

	private static final String	XSD_STRING	= XSD_NS_PREFIX + ':' + "string"; //$NON-NLS-1$

	private Element responseElement;

	/**
	 * Constructs a new object.
	 * 
	 * @param theSoapBody
	 */
	GenerateTCResponseImpl( Element theSoapBody )
	{
		super();
		responseElement = theSoapBody.element(BIBUS_GENERATE_TC_RESPONSE);
		if ( responseElement == null ) {
			responseElement = theSoapBody
					.addElement(BIBUS_GENERATE_TC_RESPONSE);
		}

	}

	public String getCredentialPath()
	{
		String retval = null;
		Element credentialPath = responseElement
				.element(BIBUS_CAM_CREDENTIAL_PATH);

		if ( credentialPath != null ) {
			retval = credentialPath.getText();
		}
		return retval;
	}

	@Override
	public int getType()
	{
		return 14;
	}

	@Override
	public void setCredentialPath( String thePath )
	{
		Element credentialPath = responseElement
				.element(BIBUS_CAM_CREDENTIAL_PATH);

		// Only the first existing path element is removed before a new one is added, so a second
		// call replaces the value, and a null path just clears it.
		if ( credentialPath != null ) {
			responseElement.remove(credentialPath);
		}

		if ( thePath != null ) {
			credentialPath = responseElement
					.addElement(BIBUS_CAM_CREDENTIAL_PATH);

			// Declaring the xsd prefix on the element itself lets the xsd:string value of xsi:type
			// resolve wherever the element is serialised.
			credentialPath.add(new Namespace(XSD_NS_PREFIX, XSD_NS_URI));
			
			credentialPath.addAttribute(XSI_TYPE, XSD_STRING); 
			credentialPath.addText(thePath);

		}
	}
}
