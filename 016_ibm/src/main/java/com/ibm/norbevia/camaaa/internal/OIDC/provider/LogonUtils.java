/*
 * Turns OpenID Connect inputs into an IVisa or a validated IdToken. Those inputs are a raw ID
 * token JWT, an authorization code, a username and password, or trusted credentials. Each entry
 * point follows the same chain: get a token endpoint response or token string, build an IdToken,
 * validate it, build an AccessToken, optionally merge userinfo claims, then wrap both in a Visa.
 * Which branch runs depends on strategy strings read from IdentityProviderConfig. IOExceptions
 * become localized UnrecoverableExceptions, except failed password logons, which raise a
 * UserRecoverableException carrying a redirect to the authorization endpoint.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.IBiBusHeader2;
import com.norbevia.CAM_AAA.authentication.IVisa;
import com.norbevia.CAM_AAA.authentication.RedirectDisplayObject;
import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.norbevia.CAM_AAA.authentication.UserRecoverableException;
import com.ibm.bi.json.JsonObject;
import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.rest.RESTClientFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogonUtils {
	private static final Logger LOGGER = LoggerFactory.getLogger(LogonUtils.class);
	
	/**
	 * Tells logonWithCode which object to return, so the two public code-flow entry points can
	 * share one token exchange and cast its Object result.
	 */
	private enum LogonReturn {VISA, ID_TOKEN};
	
	/**
	 * Private constructor: the class only holds static helpers.
	 */
	private LogonUtils () {}
	
	/**
	 * Logs on with an ID token string the caller already holds, so no token endpoint call is made
	 * and the AccessToken is built from that string with a null second argument. Validation runs
	 * before any userinfo request, so a token that fails validation never reaches the userinfo
	 * endpoint.
	 */
	public static IVisa logonWithJWT (RESTClientFactory rcFactory, Configuration configuration, IdentityProviderConfig provider, 
			KeyManager certManager, Locale messageLocale, String idTokenStr) throws UnrecoverableException {
		LOGGER.debug("Found IdToken JWT for OIDC provider... attempting to logon");
		try {
			IdToken idToken = new IdToken(idTokenStr, provider, false);
			IdTokenValidator.validateIdTokenWithAllChecks(idToken, configuration, provider, certManager, messageLocale);
			final AccessToken accessToken = new AccessToken(idTokenStr, null, rcFactory, configuration, provider, certManager);
			final String idTokenStrategy = provider.getIdTokenStrategy();
			// Only the "userinfo" ID token strategy adds userinfo claims; any other value,
			// including null, keeps just the ID token's own claims.
			if ("userinfo".equals(idTokenStrategy)) {
				getAndAddUserInfoToIdToken(rcFactory, configuration, provider, idToken, accessToken);
			}
			return new Visa(idToken, accessToken, configuration);
		} catch (IOException ioe) {
			LOGGER.error("Exception when logging on with JWT "+ioe.toString());
			String caption = new Message(OIDCMessageKeys.logon_failed).getLocalizedMessage(messageLocale);
			String message = new Message(OIDCMessageKeys.failed_to_verify_identity,ioe.getLocalizedMessage()).getLocalizedMessage(messageLocale);
			throw new UnrecoverableException(caption, message);
		}		
	}

	/**
	 * Runs the code exchange with a null redirect URL and returns only the validated IdToken.
	 */
	public static IdToken getIdTokenFromCode (RESTClientFactory rcFactory, Configuration configuration, IdentityProviderConfig provider,
			KeyManager certManager, Locale messageLocale, String oidcCode) throws UnrecoverableException {	
		return (IdToken) logonWithCode(rcFactory, configuration, provider, certManager, messageLocale,  oidcCode, null, LogonReturn.ID_TOKEN);	
	}
	/**
	 * Runs the code exchange with the given redirect URL and returns a Visa.
	 */
	public static IVisa getVisaFromCode (RESTClientFactory rcFactory, Configuration configuration, IdentityProviderConfig provider,
			KeyManager certManager, Locale messageLocale, String oidcCode, String redirectURL) throws UnrecoverableException {	
		return (IVisa) logonWithCode(rcFactory, configuration, provider, certManager, messageLocale,  oidcCode, redirectURL, LogonReturn.VISA);	
	}
	/**
	 * Shared authorization-code flow: one token endpoint request, then the ID token from its
	 * "id_token" field is validated and paired with an AccessToken built from the same response.
	 */
	private static Object logonWithCode(RESTClientFactory rcFactory, Configuration configuration, IdentityProviderConfig provider,
			KeyManager certManager, Locale messageLocale, String oidcCode, String redirectURL, LogonReturn returnValueRequested)  
			throws UnrecoverableException{
		LOGGER.debug("Found autorization code for OIDC provider... attempting to logon");
		// This call sits outside the try, so only failures after the exchange are mapped to
		// failed_to_retrieve_identity below.
		JsonObject tokenEndpointResp = OIDCComms.getTokenEndpointRespFromCode(rcFactory, configuration, provider, certManager, oidcCode, redirectURL);
		try {
			IdToken idToken = new IdToken(tokenEndpointResp.getString("id_token"), provider);	
			IdTokenValidator.validateIdTokenWithAllChecks(idToken, configuration, provider, certManager, messageLocale);
			AccessToken accessToken = new AccessToken(tokenEndpointResp, rcFactory, configuration, provider, certManager);	
			String idTokenStrategy = provider.getIdTokenStrategy();
			if ("userinfo".equals(idTokenStrategy)) {
				getAndAddUserInfoToIdToken(rcFactory, configuration, provider, idToken, accessToken);	
			}	
			
			// Both enum values return here; the trailing return null is reached only if a
			// LogonReturn value exists without a case.
			switch(returnValueRequested) {
				case VISA:
					return new Visa(idToken, accessToken, configuration);
					
				case ID_TOKEN:
					return idToken;
			}
			
		} catch (IOException ioe) {
			LOGGER.error("Exception when calling IdP for identity "+ioe.toString());
			String caption = new Message(OIDCMessageKeys.logon_failed).getLocalizedMessage(messageLocale);
			String message = new Message(OIDCMessageKeys.failed_to_retrieve_identity, ioe.getLocalizedMessage()).getLocalizedMessage(messageLocale);
			throw new UnrecoverableException(caption, message);
		}
		return null;
	}
	/**
	 * Password grant logon; only username[0] and password[0] are read, so both arrays need at
	 * least one element. theBiBusHeader is not used here.
	 */
	public static IVisa logonWithCredentials(IBiBusHeader2 theBiBusHeader, RESTClientFactory rcFactory, Configuration configuration, 
			IdentityProviderConfig provider, KeyManager certManager, Locale messageLocale, String[] username, String[] password) 
					throws UnrecoverableException {
		LOGGER.debug("Found username and password... attempting to logon");
		IVisa visa = null;
		String pwdGrantStrategy = provider.getPwdGrantStrategy();
		// "idToken" keeps only the ID token's claims, while "idTokenUserinfo" and "userinfo" also
		// fetch userinfo; any other strategy value is refused with a redirect.
		if ("idToken".equals(pwdGrantStrategy) || 
				"idTokenUserinfo".equals(pwdGrantStrategy) ||
				"userinfo".equals(pwdGrantStrategy)) {
			try {
				JsonObject tokenEndpointResp = OIDCComms.getTokenEndpointRespFromUsernamePassword(rcFactory, configuration, 
						provider, certManager, null, username[0], password[0]);
				IdToken idToken = new IdToken(tokenEndpointResp.getString("id_token"), provider);	
				// Uses the AllowNoSig variant of validation, unlike the code and JWT flows.
				IdTokenValidator.validateIdTokenWithAllChecksAllowNoSig(idToken, configuration, provider, certManager, messageLocale);
				AccessToken accessToken = new AccessToken(tokenEndpointResp, rcFactory, configuration, provider, certManager);		
				if ("idTokenUserinfo".equals(pwdGrantStrategy) ||
				"userinfo".equals(pwdGrantStrategy)) {
					getAndAddUserInfoToIdToken(rcFactory, configuration, provider, idToken, accessToken);	
				}	
				visa = new Visa(idToken, accessToken, configuration);
			} catch (IOException ioe) {
				LOGGER.debug("Logon with username and password failed... " + ioe.toString());
				throwRedirectException(configuration, provider, null, messageLocale, 
						"Logon with username and password failed... " + ioe.toString());
			}
		} else {
			LOGGER.debug("Login with credentials not supported for this Identity Provider.");
			throwRedirectException(configuration, provider, null, messageLocale, "Login with credentials not support for this Identity Provider.");
		}
		return visa;
	}

	/**
	 * Trusted-credential logon. Four tcStrategy values are handled; for any other value no branch
	 * runs and null is returned. Each branch maps IOException through throwUnrecoverableException,
	 * which always throws.
	 */
	public static IVisa logonWithTC(IBiBusHeader2 theBiBusHeader, RESTClientFactory rcFactory, Configuration configuration, 
			IdentityProviderConfig provider, KeyManager certManager, RequestThrottler requestThrottler, Locale messageLocale, 
			String[] tcIdToken, String[] tcUsername, String[] tcPassword, String[] tcRefreshToken)  
					throws UnrecoverableException {
		LOGGER.debug("Found trusted credentials for OIDC provider... attempting to logon");
		
		IVisa visa = null;	
		AccessToken accessToken = null;
		String tcStrategy = provider.getTCStrategy();
		if ("credentials".equals(tcStrategy)) {
			try {
				IdToken idToken;
				// Service credentials are used only when both arrays hold exactly one element.
				// Otherwise the caller's ID token is used on its own, and accessToken stays null
				// in the resulting Visa.
				if (tcUsername == null || tcUsername.length != 1 || tcPassword == null || tcPassword.length != 1) {
					// uses the trusted credential strategy that only requires an id token: if idToken is not valid (transformation etc.) will throw exception  
					idToken = authenticateWithTCIdToken(theBiBusHeader, configuration, provider, messageLocale, tcIdToken);				
				} else {
					// uses the trusted credential strategy that requires service credentials
					JsonObject tokenEndpointResp = OIDCComms.getTokenEndpointRespFromUsernamePassword(rcFactory, configuration, 
							provider, certManager, requestThrottler, tcUsername[0], tcPassword[0]);
					idToken = new IdToken(tokenEndpointResp.getString("id_token"), provider);
					IdTokenValidator.validateIdTokenWithAllChecksAllowNoSig(idToken, configuration, provider, certManager, messageLocale);
					accessToken = new AccessToken(tokenEndpointResp, rcFactory, configuration, provider, certManager);
					// "userinfo" as the account-claims location adds userinfo claims fetched with
					// the service account's access token.
					String tcAccountClaims = provider.getTCAccountClaimsLocation();
					if ("userinfo".equals(tcAccountClaims)) {
						getAndAddUserInfoToIdToken(rcFactory, configuration, provider, idToken, accessToken);
					}
				}	
				visa = new Visa(idToken, accessToken, configuration);
			} catch (IOException ioe) {
				throwUnrecoverableException(messageLocale, ioe);
			}
		} else if ("credentialsAndToken".equals(tcStrategy)) {
			try {
				IdToken idToken;
				if (tcUsername == null || tcUsername.length != 1 || tcPassword == null || tcPassword.length != 1) {
					// uses the trusted credential strategy that only requires an id token: if idToken is not valid (transformation etc.) will throw exception  
					idToken = authenticateWithTCIdToken(theBiBusHeader, configuration, provider, messageLocale, tcIdToken);
				} else {
					// uses the trusted credential strategy that requires service credentials
					idToken = new IdToken(tcIdToken[0], provider);
					// The incoming ID token is checked with validateIdTokenWOSigExpiryCheck, while
					// the service credentials supply the access token used for the userinfo call.
					IdTokenValidator.validateIdTokenWOSigExpiryCheck(idToken, configuration, messageLocale);
					JsonObject tokenEndpointResp = OIDCComms.getTokenEndpointRespFromUsernamePassword(rcFactory, configuration, 
							provider, certManager, requestThrottler, tcUsername[0], tcPassword[0]);
					accessToken = new AccessToken(tokenEndpointResp, rcFactory, configuration, provider, certManager);
					JsonObject userinfoEndpointResp = OIDCComms.getUserinfoEndpointResp(rcFactory, configuration, provider, 
							accessToken.getAccessToken(idToken));	
					if (userinfoEndpointResp == null) {
						LOGGER.error("null userinfo endpoint response with strategy set to 'credentialsAndToken'");
						String caption = new Message(OIDCMessageKeys.logon_failed).getLocalizedMessage(messageLocale);
						String message = new Message(OIDCMessageKeys.trusted_credential_issue,"Missing userinfo response").getLocalizedMessage(messageLocale);
						throw new UnrecoverableException(caption, message);
					}
					String idTokenSubj = idToken.getValue("sub");
					String userInfoSubj = userinfoEndpointResp.getString("sub");
					// Ensures userinfo describes the same subject as the supplied ID token.
					// Subjects "abc" and "abc" pass, while "abc" against "abd", or either one
					// missing, fails the logon.
					if (idTokenSubj == null || userInfoSubj == null || !idTokenSubj.equals(userInfoSubj)) { 
						LOGGER.error("Subjects in id token and user info response differ");
						String caption = new Message(OIDCMessageKeys.logon_failed).getLocalizedMessage(messageLocale);
						String message = new Message(OIDCMessageKeys.trusted_credential_issue,"Subjects in id token and user info response differ").getLocalizedMessage(messageLocale);
						throw new UnrecoverableException(caption, message);
					}
					// The userinfo claims are merged into the ID token only after the subject
					// check.
					idToken.setUserInfoClaims(userinfoEndpointResp);
				}
				visa = new Visa(idToken, accessToken, configuration);
			} catch (IOException ioe) {
				throwUnrecoverableException(messageLocale, ioe);
			}
		} else if ("token".equals(tcStrategy)) {
			try {
				IdToken idToken = authenticateWithTCIdToken(theBiBusHeader, configuration, provider, messageLocale, tcIdToken);
				// The token strategy has no token endpoint response, so the AccessToken is built
				// from null.
				accessToken = new AccessToken(null, rcFactory, configuration, provider, certManager);
				visa = new Visa(idToken, accessToken, configuration);
			} catch (IOException ioe) {
				throwUnrecoverableException(messageLocale, ioe);
			}
		} else if ("refreshToken".equals(tcStrategy)) {
			try {
				IdToken idToken;
				// A refresh grant is made only when exactly one refresh token is supplied;
				// otherwise the ID token path is taken.
				if (tcRefreshToken == null || tcRefreshToken.length != 1) {
					// uses the trusted credential strategy that only requires an id token: if idToken is not valid (transformation etc.) will throw exception  
					idToken = authenticateWithTCIdToken(theBiBusHeader, configuration, provider, messageLocale, tcIdToken);				
				} else {
					// uses the trusted credential strategy that requires a refresh token
					idToken = null;
					final JsonObject tokenEndpointResp = OIDCComms.getTokenEndpointRespFromRefreshToken(rcFactory, configuration, 
							provider, certManager, tcRefreshToken[0], null);
					idToken = new IdToken(tokenEndpointResp.getString("id_token"), provider);
					IdTokenValidator.validateIdTokenWithAllChecksAllowNoSig(idToken, configuration, provider, certManager, messageLocale);
					accessToken = new AccessToken(tokenEndpointResp, rcFactory, configuration, provider, certManager);
					String tcAccountClaims = provider.getTCAccountClaimsLocation();
					if ("userinfo".equals(tcAccountClaims)) {
						getAndAddUserInfoToIdToken(rcFactory, configuration, provider, idToken, accessToken);
					}
				}	
				visa = new Visa(idToken, accessToken, configuration);
			} catch (IOException ioe) {
				throwUnrecoverableException(messageLocale, ioe);
			}
		} 
		return visa;
	}

	/**
	 * Always throws. Builds an authorization-code request URL of the form
	 * authEndpoint?response_type=code&scope=…&client_id=…&redirect_uri=…, then attaches it to a
	 * UserRecoverableException as a RedirectDisplayObject.
	 */
	public static void throwRedirectException(Configuration configuration, IdentityProviderConfig provider, 
			String additionalParms, Locale messageLocale, String reason) throws UserRecoverableException {
		final StringBuilder sb = new StringBuilder();
		sb.append(configuration.getAuthEndpoint());
		sb.append("?response_type=code&scope=");
		try {
			// URLEncoder encodes in form style, so a scope of "openid profile" becomes
			// "openid+profile". If UTF-8 is refused, the raw scope is appended instead.
			sb.append(URLEncoder.encode(provider.getScope(),"UTF-8"));
		} catch (UnsupportedEncodingException uee) {
			LOGGER.error("UnsupportedEncodingException when encoding scope "+uee.getLocalizedMessage());
			sb.append(provider.getScope());
		}
		sb.append("&client_id=");
		sb.append(configuration.getClientId());
		// additionalParms is appended as is between client_id and redirect_uri, so callers must
		// pass it already encoded and starting with '&'.
		if (additionalParms != null && additionalParms.length() > 0) {
			sb.append(additionalParms);
		} 
		sb.append("&redirect_uri=");
		// The return URL is taken pre-encoded from Configuration, unlike the scope.
		sb.append(configuration.getEncodedRetUrl());
		// Extra authorize-endpoint parameters from configuration go last.
		ClientAuthentication.addUrlAdditionalParameters(sb, configuration.getAddParmsForAuthorizeEP());
		final String caption = new Message(OIDCMessageKeys.invalid_credentials).getLocalizedMessage(messageLocale);
		String message = null;
		// A null reason leaves the exception message null, with only the invalid_credentials
		// caption.
		if (reason != null) {
			message = new Message(OIDCMessageKeys.invalid_credentials_details,reason).getLocalizedMessage(messageLocale);
		}
		final UserRecoverableException ure = new UserRecoverableException(caption, message);
		final RedirectDisplayObject rdo = new RedirectDisplayObject(sb.toString());
		ure.addDisplayObject(rdo);
		throw ure;
	}
	/**
	 * ID-token-only trusted credential path. It reads tcIdToken[0], so the array needs at least
	 * one element. No network call is made: with the "userinfo" ID token strategy, the claims come
	 * from the header's "userInfo" trusted credential value instead of the userinfo endpoint.
	 */
	private static IdToken authenticateWithTCIdToken(IBiBusHeader2 theBiBusHeader, Configuration configuration, IdentityProviderConfig provider, Locale messageLocale, 
			String[] tcIdToken) throws IOException, UnrecoverableException {
		IdToken idToken = new IdToken(tcIdToken[0], provider, false);
		IdTokenValidator.validateIdTokenWOSigExpiryCheck(idToken, configuration, messageLocale);
		String idTokenStrategy = provider.getIdTokenStrategy();
		if ("userinfo".equals(idTokenStrategy)) {
			String[] tcUserInfo = theBiBusHeader.getTrustedCredentialValue("userInfo");
			// When zero or several userInfo values are present, the token is returned without
			// userinfo claims.
			if (tcUserInfo != null && tcUserInfo.length == 1) {
				idToken.setUserInfoClaims(JsonObject.parseString(tcUserInfo[0], true));
			}
		}
		return idToken;
	}
	/**
	 * Calls the userinfo endpoint with the access token obtained for this ID token and stores the
	 * response as the token's userinfo claims.
	 */
	private static void getAndAddUserInfoToIdToken (RESTClientFactory rcFactory, Configuration configuration, IdentityProviderConfig provider, 
			IdToken idToken, AccessToken accessToken) throws UnrecoverableException {
		final JsonObject userinfoEndpointResp = OIDCComms.getUserinfoEndpointResp(rcFactory, configuration, provider, 
				accessToken.getAccessToken(idToken));	
		idToken.setUserInfoClaims(userinfoEndpointResp);
	}
	/**
	 * Always throws. Every logonWithTC branch uses it, so their IOExceptions share the
	 * trusted_credential_issue message.
	 */
	private static void throwUnrecoverableException(Locale messageLocale, IOException ioe) throws UnrecoverableException {
		LOGGER.error("Exception when logging on with trusted credentials " + ioe.toString());
		String caption = new Message(OIDCMessageKeys.logon_failed).getLocalizedMessage(messageLocale);
		String message = new Message(OIDCMessageKeys.trusted_credential_issue,ioe.getLocalizedMessage()).getLocalizedMessage(messageLocale);
		throw new UnrecoverableException(caption, message);
	}
}
