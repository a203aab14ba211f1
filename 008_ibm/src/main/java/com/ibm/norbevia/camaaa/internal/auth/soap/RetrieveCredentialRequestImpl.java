/*
 * Wraps a retrieveCredential request from the saCAMService namespace and reads the namespace ID it
 * names. The constructor stores the element only when its qualified name matches; otherwise
 * getNamespaceID returns null. getType reports 6.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import org.dom4j.Element;
import org.dom4j.QName;

class RetrieveCredentialRequestImpl implements RetrieveCredentialRequest
{
	static final QName BIBUS_RETRIEVE_CREDENTIAL = QName.get("retrieveCredential", "http://developer.norbevia.com/schemas/saCAMService/1");

	private Element retrieveCredential;

	RetrieveCredentialRequestImpl( Element theRetrieveCredentialElement )
	{
		if ( theRetrieveCredentialElement.getQName().equals(BIBUS_RETRIEVE_CREDENTIAL) ) {
			retrieveCredential = theRetrieveCredentialElement;
		}
	}

	@Override
	public String getNamespaceID()
	{
		if ( retrieveCredential != null ) {
			// Matched by local name, so the namespace child is found whatever prefix it carries.
			return DocumentHelper.valueOf("./*[local-name()='namespace']/text()", retrieveCredential);
		}
		else {
			return null;
		}
	}
	
	public byte[] getSecurityBlob()
	{
		return null;
	}

	@Override
	public int getType()
	{
		return 6;
	}
}
