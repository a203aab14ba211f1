package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;

/**
 * Request pairing a namespace ID with a security blob.
 */
public interface RetrieveCredentialRequest extends SoapBodyEntry
{


	/**
	 * Returns a namespaceID. The rules governing namespaces are defined in {@link Credential}.
	 *
	 * 
	 * @return a namespaceID
	 */
	public String getNamespaceID();

	/**
	 * Returns a securityBlob. 
	 *
	 * 
	 * @return a securityBlob
	 */
	public byte[] getSecurityBlob();

}
