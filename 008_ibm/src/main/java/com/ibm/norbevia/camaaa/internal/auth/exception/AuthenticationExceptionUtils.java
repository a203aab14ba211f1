package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.service.CAMAsyncServiceHandler;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * Utilities for SoapFaultExceptions
 *
 */
public class AuthenticationExceptionUtils {

	/**
	 * Wraps the exception in an <code>UnrecoverableException</code> when the
	 * message context marks an authentication request and the exception is not
	 * already an <code>AuthenticationException</code>.
	 */
	public static SoapFaultException convertToAuthenticationFaultIfRequired(SoapFaultException theException, MessageContext messageContext){
		// The flag is set by the service handler; absent or false leaves the exception unchanged.
		Boolean isAuthRequest = (Boolean) messageContext.get("com.ibm.norbevia.camaaa.internal.common.service.authRequest");
		if (isAuthRequest != null && isAuthRequest == true) {
			// Authentication exceptions already carry their own prompt, so only other faults are
			// replaced by the generic authentication failure, which keeps the original as cause.
			if(!(theException instanceof AuthenticationException)){
				return new UnrecoverableException(CAMAsyncServiceHandler.class.toString(), new Message("AAA_CAP_AUTHENTICATION_REQUEST_FAILED"), new Message("AAA_AUT_AUTHENTICATION_REQUEST_FAILED"), theException);
			}
		}
		return theException;
	}
}
