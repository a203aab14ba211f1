package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.ibm.bi.json.JsonObject;
import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.rest.RESTClientFactory;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * The settings of an OIDC namespace: the parameters of its instance in the startup configuration
 * (each read as ./parameter[@name=...]/value), and the identity provider's endpoints, which come
 * from its discovery document unless useDiscoveryEndpoint is false.
 */
public class Configuration {

	private final com.ibm.norbevia.camaaa.internal.common.config.Configuration norbeviaConfiguration;
	private final Locale locale;
	private String issuer;
	private String authEndpoint;
	private String tokenEndpoint;
	private String userinfoEndpoint;
	private String jwksEndpoint;

	public Configuration(com.ibm.norbevia.camaaa.internal.common.config.Configuration theConfiguration, Locale theLocale) {
		norbeviaConfiguration = theConfiguration;
		locale = theLocale;
		// Seeds the endpoints from the static parameters. initialize() may later replace them from
		// the discovery document.
		readEndpoints();
	}

	/**
	 * The namespace's instance element kept in the install's configuration/oidc/&lt;id&gt;.xml, for a
	 * provider that is given no startup configuration of its own.
	 */
	public Configuration(String theInstallLocation, String theNamespaceId, Locale theLocale) throws UnrecoverableException {
		// Reads <install>/configuration/oidc/<namespaceId>.xml.
		File file = new File(new File(theInstallLocation, "configuration/oidc"), theNamespaceId + ".xml");
		try {
			Document doc = new SAXReader().read(file);
			norbeviaConfiguration = new com.ibm.norbevia.camaaa.internal.common.config.Configuration(doc.getRootElement(), null, null);
		} catch (DocumentException e) {
			String caption = new Message(OIDCMessageKeys.configuration_error).getLocalizedMessage(theLocale);
			String message = new Message(OIDCMessageKeys.missing_namespace_configuration, theNamespaceId, file.getPath()).getLocalizedMessage(theLocale);
			throw new UnrecoverableException(caption, message);
		}
		locale = theLocale;
		readEndpoints();
	}

	private void readEndpoints() {
		// These values stay in force when discovery is off or no discovery endpoint is configured.
		issuer = value("issuer", null);
		authEndpoint = value("oidcAuthEndpoint", null);
		tokenEndpoint = value("oidcTokenEndpoint", null);
		userinfoEndpoint = value("oidcUserinfoEndpoint", null);
		jwksEndpoint = value("jwksEndpoint", null);
	}

	private String value(String theName, String theDefault) {
		String value = norbeviaConfiguration.getOptionalValue(GenericIdentityProviderConfig.getXPathExprFor(theName), null);
		// An empty parameter counts as absent, so both a missing value and "" yield theDefault.
		return (value == null || value.isEmpty()) ? theDefault : value;
	}

	private int intValue(String theName, int theDefault) {
		String value = value(theName, null);
		try {
			// A value that is not an integer falls back to the default with no error. For example,
			// "abc" or "10.5" for accessTokenExpiresIn gives 300.
			return (value == null) ? theDefault : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return theDefault;
		}
	}

	/**
	 * Reads the discovery document, when one is used, for the endpoints it names.
	 */
	public void initialize(RESTClientFactory theRcFactory) throws UnrecoverableException, LocalizableException {
		// Boolean.parseBoolean is true only for "true" in any case, so a value such as "yes" turns
		// discovery off. With no discovery endpoint, the static endpoints are kept.
		if (!Boolean.parseBoolean(value("useDiscoveryEndpoint", "true")) || getDiscoveryEndpoint() == null) {
			return;
		}
		JsonObject doc = OIDCComms.getJsonDocument(theRcFactory, getDiscoveryEndpoint());
		// An unreachable or unreadable discovery document is fatal, reported as an invalid
		// oidcDiscEndpoint of this namespace.
		if (doc == null) {
			String caption = new Message(OIDCMessageKeys.configuration_error).getLocalizedMessage(locale);
			String message = new Message(OIDCMessageKeys.invalid_configuration_value, "oidcDiscEndpoint", getNsId()).getLocalizedMessage(locale);
			throw new UnrecoverableException(caption, message);
		}
		// All five values are replaced from the document, including those that were configured
		// statically.
		issuer = doc.getString("issuer");
		authEndpoint = doc.getString("authorization_endpoint");
		tokenEndpoint = doc.getString("token_endpoint");
		userinfoEndpoint = doc.getString("userinfo_endpoint");
		jwksEndpoint = doc.getString("jwks_uri");
	}

	public com.ibm.norbevia.camaaa.internal.common.config.Configuration getNorbeviaConfiguration() {
		return norbeviaConfiguration;
	}

	public String getNsId() {
		return value("id", null);
	}

	/**
	 * The part of the namespace's type after OIDC_ (or TSP_OIDC_): Generic for the parameters of
	 * this configuration, any other for the descriptor &lt;type&gt;.json; null without one.
	 */
	public String getIdentityProviderType() {
		String type = norbeviaConfiguration.getOptionalValue("./@class", null);
		if (type == null) {
			return null;
		}
		// 5 is the length of "OIDC_", and the first occurrence is used. "TSP_OIDC_Generic" gives
		// "Generic". A type without "OIDC_", or ending with it, gives null.
		int at = type.indexOf("OIDC_");
		return (at < 0 || type.length() == at + 5) ? null : type.substring(at + 5);
	}

	public String getDiscoveryEndpoint() {
		return value("oidcDiscEndpoint", null);
	}

	public String getIssuer() {
		return issuer;
	}

	public String getAuthEndpoint() {
		return authEndpoint;
	}

	public String getTokenEndpoint() {
		return tokenEndpoint;
	}

	public String getUserinfoEndpoint() {
		return userinfoEndpoint;
	}

	public String getJwksEndpoint() {
		return jwksEndpoint;
	}

	public String getClientId() {
		return value("clientId", null);
	}

	public String getClientSecret() {
		return value("clientSecret", null);
	}

	/** The return URL that the identity provider redirects to with the code, URL-encoded. */
	public String getEncodedRetUrl() {
		try {
			return URLEncoder.encode(value("returnUrl", ""), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this raw-value fallback is not reached in
			// practice.
			return value("returnUrl", "");
		}
	}

	public String getJwtCookieName() {
		return value("jwtCookieName", null);
	}

	public String getHttpsProxy() {
		return value("httpsProxy", null);
	}

	/** The key id of the private key (private_key_jwt), placed in the assertion's header. */
	public String getPrivateKeyId() {
		return value("privateKeyId", null);
	}

	/** The PKCS#8 PEM file of the private key for private_key_jwt. */
	public String getPrivateKeyLocation() {
		return value("privateKeyLocation", null);
	}

	/** The X.509 PEM certificate file whose key signs the id tokens (keyLocation file). */
	public String getCertificateLocation() {
		return value("certificateLocation", null);
	}

	/** The account property whose value makes the account's CAMID. */
	public String getAccountCamidProperty() {
		return value("camidProperty", "username");
	}

	public String getAccountCamidFormat() {
		return value("accountCamidFormat", "u:%s");
	}

	/** The group property (or id claim) whose value makes the group's CAMID. */
	public String getGroupCamidProperty() {
		return value("groupCamidProperty", "name");
	}

	public String getGroupCamidFormat() {
		return value("groupCamidFormat", "g:%s");
	}

	public boolean getConvertIdToLowerCase() {
		// Only "true", in any case, turns lowercasing on.
		return Boolean.parseBoolean(value("convertIdToLowerCase", "false"));
	}

	/**
	 * The account's custom properties: each entry of the parameter customProperties
	 * (advancedProperties form) names a property and the claim that gives its value.
	 */
	public Map<String, String> getCustomProperties() {
		// LinkedHashMap keeps the order of the parameters. A repeated name replaces the earlier
		// value but keeps the first position.
		Map<String, String> props = new LinkedHashMap<String, String>();
		for (com.ibm.norbevia.camaaa.internal.common.config.Configuration entry : norbeviaConfiguration.getConfiguration(
				"./*[local-name()='parameter'][@name='customProperties']/*[local-name()='value']/*[local-name()='parameter']")) {
			String name = entry.getOptionalValue("./@name", null);
			if (name != null) {
				// An entry without a value maps to "".
				props.put(name, entry.getOptionalValue("./*[local-name()='value']", ""));
			}
		}
		return props;
	}

	/** Seconds an access token lasts when the token endpoint does not say. */
	public int getAccessTokenExpiresIn() {
		// 300 is the default in seconds; it is also used when the value is not an integer.
		return intValue("accessTokenExpiresIn", 300);
	}

	/** Seconds before its expiry that an access token is refreshed. */
	public int getAccessTokenValidityTime() {
		return intValue("accessTokenValidityTime", 600);
	}

	/** At most this many password grants of trusted credentials in each throttle period. */
	public int getThrottleTCNumOfRequests() {
		return intValue("throttleTCNumOfRequests", 10);
	}

	/** The throttle period, in seconds. */
	public int getThrottleTCTimePeriod() {
		return intValue("throttleTCTimePeriod", 1);
	}

	public String getAddParmsForAuthorizeEP() {
		return value("authorizeAddParams", null);
	}

	public String getAddParmsForTokenCodeEP() {
		return value("tokenCodeAddParams", null);
	}

	public String getAddParmsForTokenPasswordGrantEP() {
		return value("tokenPasswordAddParams", null);
	}

	public String getAddParmsForTokenRefreshTokenEP() {
		return value("tokenRefreshAddParams", null);
	}

	/** Trusted sign-on: the namespace that the logon goes on to. */
	public String getRedirectNsID() {
		return value("redirectNamespace", null);
	}

	/** Trusted sign-on: the trusted environment variable that carries the user's claim. */
	public String getTrustedEnvName() {
		return value("trustedEnvName", "REMOTE_USER");
	}

	/** Trusted sign-on: the id token claim passed on. */
	public String getClaimName() {
		return value("claimName", "sub");
	}
}
