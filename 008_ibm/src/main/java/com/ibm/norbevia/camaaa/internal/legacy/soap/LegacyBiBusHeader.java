/*
 * Declares access to the CAM part of a legacy biBusHeader: the request action, credentials looked
 * up by namespace ID or taken all at once, the namespace ID, and setters that write credential
 * strings.
 */
package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;

public interface LegacyBiBusHeader extends BiBusHeader {
	
	String getAction() throws SoapFaultException;
	
	Credential getCredential(String theNamespaceID);
	
	Credential getTrustedCredential();
	
	Credential[] getCredentials();
	
	String getNamespaceID();
	
	void setCredential(String camCredential);
	void setTrustedCredential(String camTrustedCredential);

}
