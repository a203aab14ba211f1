/*
 * Reports whether a logon carries more than one credential. The credentials come from the context
 * when that key exists, and otherwise from the LogonRequest in the SOAP body. More than one
 * credential returns true. Otherwise inbound returns false and outbound throws a RuntimeException,
 * so on the outbound side this handler lets only multi-credential logons through.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.LogonRequest;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

/**
 * IsLogonWithMultipleCredentials is a programming helper which will check to see
 * if there are multiple credentials in a logon request
 */
public class IsLogonWithMultipleCredentials extends DefaultHandler
{

	/*
	 * (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.common.handler.Handler#handleMessage(com.ibm.cognos.camaaa.internal.common.handler.MessageContext)
	 */

	public boolean handleMessage(MessageContext theContext) throws SoapFaultException
	{
		boolean multipleCredentials = false;
		boolean outboundDirection = ( (Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound") ).booleanValue();
		Credential[] credentials = null;
		// This tests for the key, not the value. If the key is present with a null value, the
		// result is "not multiple" and the SOAP body is never consulted.
		if ( theContext.containsKey( "com.ibm.norbevia.camaaa.internal.common.handler.message.credentials" ) )
		{
			credentials = (Credential[]) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.credentials" );
			if (credentials != null && credentials.length > 1)
			{
				multipleCredentials = true;
			}
		}

		else
		{
			SoapEnvelope envelope = (SoapEnvelope) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest" );
			SoapBodyEntry bodyEntry = envelope.getBody().getBodyEntry();
			// body entry type 2 is a logon request
			if ( bodyEntry.getType() != 2 )
			{
				// This is reached only when the context has no credentials key, and any non-logon
				// body fails here in either direction.
				throw new IllegalArgumentException( "Not a logon request!" );
			}
			else
			{
				LogonRequest request = (LogonRequest) bodyEntry;
				credentials = request.getCredentials();
				// Exactly one credential, none, or a null array all count as not multiple.
				if (credentials != null && credentials.length > 1)
				{
					multipleCredentials = true;
				}
			}
		}
		if ( multipleCredentials )
		{
			return true;
		}

		if ( outboundDirection == false )
		{
			return false;
		}
		// Outbound messages without multiple credentials end here as an unchecked exception rather
		// than a SOAP fault.
		throw new RuntimeException("not a logon with multiple credentials in IsLogonWithMultipleCredentials outbound message. Check if handler configuration is correct.");
	}

}
