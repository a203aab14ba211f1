/*
 * Rewrites a recoverable authentication fault so that the client is also asked for a trusted token
 * ID. When a fault passes through, handleFault pulls the fault entry out of the SOAP response. If
 * the fault has error code "camAuthSystemRecoverable" and asks for variables, it creates a token
 * from the shared TrustedTokenManager and appends its prefixed ID to the requested variables. init
 * configures that shared manager once, and destroy tears the shared instance down.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.TrustedToken;
import com.ibm.norbevia.camaaa.internal.auth.TrustedTokenManager;
import com.ibm.norbevia.camaaa.internal.auth.exception.DisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.HiddenDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.SystemRecoverableException;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponseImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapFault;
import com.ibm.norbevia.camaaa.internal.legacy.soap.LegacySoapEnvelopeResponseImpl;

/**
 * Handler which inserts a trusted token ID into the response from a faulting namespace.
 */
public class SingleSignonFaultHandler extends DefaultHandler
{
	/**
	 * Prefix placed in front of the token ID in the extra requested variable, so "CAM_TOKENID_"
	 * followed by the token's ID.
	 */
	private static final String TRUSTED_ENVIRONMENT_TOKEN = "CAM_TOKENID_";

	@Override
    public void destroy()
	{
		// The manager is a shared instance, so destroying one handler discards the token manager
		// for every user of getInstance.
		TrustedTokenManager.destroyInstance();
	}

	@SuppressWarnings("deprecation")
	@Override
    public boolean handleFault(MessageContext theContext) throws SoapFaultException
	{
		// Stays null for any response type other than the two implementations checked below, and
		// then the fault passes through unchanged.
		SoapBodyEntry soapBodyEntry = null;
		SoapEnvelopeResponse soapEnvelopeResponse =
			(SoapEnvelopeResponse)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
		if (soapEnvelopeResponse instanceof LegacySoapEnvelopeResponseImpl)
		{
			soapBodyEntry = ((LegacySoapEnvelopeResponseImpl)soapEnvelopeResponse).getFaultEntry();
		}
		else if (soapEnvelopeResponse instanceof SoapEnvelopeResponseImpl)
		{
			soapBodyEntry = ((SoapEnvelopeResponseImpl)soapEnvelopeResponse).getBody().getBodyEntry();
		}
		// Only body entries of type 19 are cast to SoapFault; every other entry is left alone.
		if (soapBodyEntry != null && soapBodyEntry.getType() == 19) {
			if (((SoapFault)soapBodyEntry).getErrorCodeString().equals("camAuthSystemRecoverable")) {
				SystemRecoverableException systemRecoverableException = (SystemRecoverableException) soapBodyEntry;
				String[] requestedVars = systemRecoverableException.getRequestedVars();
				DisplayObject[] displayObjects = systemRecoverableException.getDisplayObjects();
				// A fault that requests no variables is not rewritten, so no token is created for
				// it.
				if (requestedVars != null && requestedVars.length > 0) {
					// create trusted token environment, and modify resulting soap fault accordingly
					TrustedToken trustedToken = TrustedTokenManager.getInstance().createTrustedToken();
					// The new array is one slot longer than the original, and the loop leaves i
					// equal to requestedVars.length, so the token variable lands in the last slot;
					// ["user","pwd"] becomes ["user","pwd","CAM_TOKENID_<id>"].
					String[] modifiedRequestedVars = new String[requestedVars.length+1];
					int i;
					for (i=0;i<requestedVars.length;i++) {
						modifiedRequestedVars[i] = requestedVars[i];
					}
					modifiedRequestedVars[i] = TRUSTED_ENVIRONMENT_TOKEN + trustedToken.getID();
					// A new exception is built rather than the old one being edited: actor,
					// localizable message and cause are copied, and only the requested variables
					// differ.
					SystemRecoverableException modifiedException = new SystemRecoverableException(
							systemRecoverableException.getFaultActor(),
							systemRecoverableException.getLocalizableMessage(),
							modifiedRequestedVars,
							(Exception)systemRecoverableException.getCause());
					//add hidden object
					addHiddenDisplayObject(displayObjects, modifiedException);
					// Replaces the fault in the response, so later handlers and the client see the
					// extended variable list.
					soapEnvelopeResponse.setFaultEntry(modifiedException, theContext);
	        	}
	        }
        }
        // Returns true whether or not the fault was rewritten.
        return true;
	}

	/**
	 * Copies only the HiddenDisplayObject entries from the original fault onto the new one; any
	 * other kind of display object is not carried over.
	 */
	private void addHiddenDisplayObject(DisplayObject[] displayObjects, SystemRecoverableException modifiedException) {
		for (int j=0;j<displayObjects.length;j++) {
			if (displayObjects[j] instanceof HiddenDisplayObject) {
                modifiedException.addDisplayObject((HiddenDisplayObject)displayObjects[j]);
			}
		}
	}

    @Override
    public void init(HandlerInfo theConfig) throws LocalizableException
    {
    	TrustedTokenManager trustedTokenManager = TrustedTokenManager.getInstance();

		// Configure the trusted token manager if this is the first time we're being called.
        if (!trustedTokenManager.isConfigured())
        {
	        // The configuration object comes from the handler's init properties and is applied
	        // only while the shared manager reports it is not configured, so later handlers reuse
	        // the first configuration.
	        Configuration config =
	        	(Configuration)theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
	        trustedTokenManager.configure(config);
        }
    }
}
