/*
 * Wraps a logonTC request and reads the credential path from it. The constructor keeps the element
 * only when its local name and namespace URI both match logonTC in the bibus namespace; getType
 * reports 22.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

class LogonTCRequestImpl implements LogonTCRequest
{
	static final QName BIBUS_LOGON_TC = QName.get("logonTC", "http://developer.norbevia.com/schemas/bibus/3/");

	private Element logonTC = null;

	LogonTCRequestImpl(final Element theLogonTCElement) throws SoapFaultException
	{
		if (theLogonTCElement.getQName().equals(BIBUS_LOGON_TC)) {
			logonTC = theLogonTCElement;
		}
	}

	@Override
	public String[] getCredentialPath()
	{
		// Returns the string value of each child of CAMCredentialPath, in document order, or null
		// when there are no such children.
		String[] retval = null;
		List credentialPathElements = DocumentHelper.selectNodes("./*[local-name()='CAMCredentialPath']/*", logonTC);
		if ( credentialPathElements.size() > 0 ) {
			retval = new String[credentialPathElements.size()];		
			for ( int i = 0; i < credentialPathElements.size(); i++ ) {
				Element path = (Element) credentialPathElements.get(i);
				retval[i] = path.getStringValue();
			}
		}
		return retval;
	}

	@Override
	public int getType()
	{
		return 22;
	}
}
