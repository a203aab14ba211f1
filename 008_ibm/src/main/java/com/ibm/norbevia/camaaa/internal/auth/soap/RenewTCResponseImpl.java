/*
 * Builds a renewTCResponse element in a SOAP body and fills it with credential path, namespace,
 * updated and valid children. The constructor reuses a response element already in the body. Each
 * setter appends a new unqualified child, so children appear in call order, and calling a setter
 * twice leaves two such children.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import org.dom4j.Element;
import org.dom4j.QName;

public class RenewTCResponseImpl implements RenewTCResponse
{
	static final QName BIBUS_RENEW_TC_RESPONSE = QName.get("renewTCResponse", "bus", "http://developer.norbevia.com/schemas/bibus/3/");

	private Element responseElement;

	RenewTCResponseImpl(final Element theSoapBody)
	{
		// Reuse an existing response element or add a new one
		responseElement = theSoapBody.element(BIBUS_RENEW_TC_RESPONSE);
		if ( responseElement == null ) {
			responseElement = theSoapBody.addElement(BIBUS_RENEW_TC_RESPONSE);
		}		
	}
	
	@Override
	public int getType()
	{
		return 25;
	}

	@Override
	public void setCredentialPath(String credentialPath)
	{
		Element validElement = responseElement.addElement("credentialPath");
		validElement.setText(credentialPath);		
	}

	@Override
	public void setNamespace(String namespaceId)
	{
		Element nsIdElement = responseElement.addElement("namespace");
		nsIdElement.setText(namespaceId);		
	}

	@Override
	public void setUpdated(boolean updated)
	{
		Element updatedElement = responseElement.addElement("updated");
		// Written as "true" or "false" by Boolean.toString, and the same holds for setValidated.
		updatedElement.setText(Boolean.toString(updated));		
	}

	@Override
	public void setValidated(boolean valid)
	{
		Element validElement = responseElement.addElement("valid");
		validElement.setText(Boolean.toString(valid));		
		
	}	
	
}
