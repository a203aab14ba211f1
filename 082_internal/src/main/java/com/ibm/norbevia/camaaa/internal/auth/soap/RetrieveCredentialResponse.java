/*
 * Response body that exposes a Credential; its setter takes a namespace ID string, not a
 * Credential object.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;

public interface RetrieveCredentialResponse extends SoapBodyEntry
{
	public Credential getCredential();

	public void setCredential(String aNamespaceID);
}
