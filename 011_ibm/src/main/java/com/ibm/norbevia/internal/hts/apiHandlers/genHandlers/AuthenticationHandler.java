/*
 * Checks the caller's BI bus header against the authenticator before passing the request down the
 * chain. Two static switches shape the check: one turns authentication off for all instances, and
 * one forces a failure for tests. Authentication errors of both library types are turned into the
 * same authentication-error HumanTaskServiceException, carrying the cause's localized message.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.jsmcommon.security.AuthenticatorFactory;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.security.IAuthenticator;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class AuthenticationHandler extends APIHandler implements IAPIHandler {	
	/**
	 * Static, so setting it affects every instance. When true, any authenticated request fails on
	 * purpose.
	 */
	private static boolean doFault = false;
	/**
	 * Static switch read on each request. When false, requests go to the next handler with no
	 * header check.
	 */
	private static boolean doAuthenticate = true;

	/**
	 * The handler that runs after a successful check.
	 */
	public AuthenticationHandler(IAPIHandler handler) {
		this.setSuccessor(handler);
	}

	@Override
	public void handleRequestImpl(final IAbstractContext context) throws HumanTaskServiceException {
		if (doAuthenticate) {
			final BiBusHeader header = context.getHeader().getBiBusHeader();
			final JobBiBusHeaders headers = new JobBiBusHeaders(header);
			final IAuthenticator authenticator = AuthenticatorFactory.getInstance();
			// The forced failure comes after the header and authenticator are built but before
			// authenticate is called. Its message argument is "test" and its cause is an empty
			// Exception.
			if (doFault) {
				final HumanTaskServiceException htse = new HumanTaskServiceException(UsI18NCode.MSG_HTS_AUTHENTICATION_ERROR,
						new Object[]{"test"},
						new Exception()
				);
				throw htse;
			}
			// Both catch blocks build the same error, so callers cannot tell an SDK client failure
			// from a security failure except through the cause.
			try {
				authenticator.authenticate(headers);
			} catch (final SDKClientException e) {
				final HumanTaskServiceException htse = new HumanTaskServiceException(UsI18NCode.MSG_HTS_AUTHENTICATION_ERROR,
						new Object[]{e.getLocalizedMessage()},
						e
				);
				throw htse;
			} catch (final EMFSecurityException e) {
				final HumanTaskServiceException htse = new HumanTaskServiceException(UsI18NCode.MSG_HTS_AUTHENTICATION_ERROR,
						new Object[]{e.getLocalizedMessage()},
						e
				);
				throw htse;
			}
		}
		// Reached only when authentication is off or authenticate returned without throwing.
		handleNextRequest(context);
	}

	/**
	 * Affects all instances from the next request on.
	 */
	public static void setAuthenticate(final boolean auth) {
		doAuthenticate = auth;
	}

	// used for testing
	static void setFault(final boolean fault) {
		doFault = fault;
	}
}
