/*
 * Handles trusted sign-on for an OIDC login. If the request lacks a single non-empty code form
 * field, it raises a redirect through LogonUtils. Otherwise it exchanges the code for an ID token
 * and points the request at the configured redirect namespace. It then publishes the configured
 * claim from that token as both a trusted and an ordinary environment variable, and sets AUTH_TYPE
 * to NTLM.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.INamespaceTrustedSignonProvider;
import com.norbevia.CAM_AAA.authentication.ITrustedSignonRequest;
import com.norbevia.CAM_AAA.authentication.SystemRecoverableException;
import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.norbevia.CAM_AAA.authentication.UserRecoverableException;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OIDCTrustedSignonProxy extends Namespace implements INamespaceTrustedSignonProvider
{
	private static final Logger LOGGER = LoggerFactory.getLogger(OIDCTrustedSignonProxy.class);

	@Override
	public void processLogonRequest(ITrustedSignonRequest tspRequest) throws UserRecoverableException, SystemRecoverableException, UnrecoverableException {
  
		Locale messageLocale = Locale.getDefault();
	    String[] oidcCode = tspRequest.getFormFieldValue("code");
	    // A missing field, several values or one empty value all count as no code; only exactly
	    // one non-empty value reaches the token exchange.
	    if(oidcCode == null || oidcCode.length != 1 || oidcCode[0].isEmpty()){
	    	LOGGER.debug("Code not found... about to redirect");
	    	// Passes null for the third and fifth arguments. The return stops processing here if
	    	// no exception propagates from the call.
	    	LogonUtils.throwRedirectException(configuration, provider, null, messageLocale, null);
	    	return;
		}
	    
	    // Uses the inherited configuration, provider, certManager and rcFactory fields; the local
	    // configuration declared below only applies to the lines after it.
	    IdToken idToken = LogonUtils.getIdTokenFromCode(rcFactory, configuration, provider, certManager, messageLocale, oidcCode[0]);	                

	    Configuration configuration = getConfiguration();
	    tspRequest.setNamespaceID(configuration.getRedirectNsID());

		String trustedEnvVar = configuration.getTrustedEnvName();
		String claim = idToken.getValue(configuration.getClaimName());
		
		// Removing before adding leaves the claim as the value set under this name, whatever the
		// request held before; the same is done for the trusted and the ordinary variable.
		tspRequest.removeTrustedEnvVar(trustedEnvVar);
		tspRequest.addTrustedEnvVar(trustedEnvVar, claim);				
		tspRequest.removeEnvVar(trustedEnvVar);
		tspRequest.addEnvVar(trustedEnvVar, claim);	
		// AUTH_TYPE is replaced the same way and fixed to NTLM.
		tspRequest.removeEnvVar("AUTH_TYPE");
		tspRequest.addEnvVar("AUTH_TYPE", "NTLM");
	}
}
