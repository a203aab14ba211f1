/*
 * Loads the identity provider settings for an OpenID Connect namespace and keeps them in a static
 * map keyed by namespace ID. getIdPInstance(Configuration, Locale) picks a loader from the
 * configured provider type, checks that the scope includes openid, then stores the result. Later
 * callers look it up by namespace ID or replace it through setIdPInstance. The getters read named
 * entries from the JSON object a subclass fills in, some nested in sections such as group,
 * passwordGrant, trustedCredentials and accountClaimNames.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.ibm.bi.json.JsonObject;
import com.ibm.bi.platform.commons.messages.Message;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IdentityProviderConfig {

	private static final Logger LOGGER = LoggerFactory.getLogger(IdentityProviderConfig.class);

	/**
	 * Shared by all instances; each registration overwrites any earlier entry for the same
	 * namespace ID.
	 */
	private static final Map<String,IdentityProviderConfig> idpConfigMap = new HashMap<>();
	/**
	 * Filled by the subclass constructor and read by every getter.
	 */
	protected JsonObject jsonConfig;

	public static IdentityProviderConfig getIdPInstance(Configuration config, Locale locale)
			throws UnrecoverableException {
		String idpType = config.getIdentityProviderType();
		LOGGER.debug("Using identity provider type " + idpType);
		IdentityProviderConfig provider;
		// No type means the bundled IBMid.json; "Generic" builds from the Configuration itself;
		// any other type names a resource, e.g. type "X" loads "X.json".
		if (idpType == null) {
			provider = new JSONIdentityProviderConfig("IBMid" + ".json", locale);
		} else {
			if ("Generic".equals(idpType)) {
				provider = new GenericIdentityProviderConfig(config, locale);
			} else {
				provider = new JSONIdentityProviderConfig(idpType + ".json", locale);
			}
		}
		// Validation runs before the map is updated, so a failing configuration throws and leaves
		// any earlier entry for this namespace in place.
		provider.validateConfiguration(config, provider, locale);
		String nsId=config.getNsId();
		idpConfigMap.put(nsId, provider);
		return provider;
	}
	
	public static IdentityProviderConfig getIdPInstance(String namespaceId) {
		// Returns null for a namespace that was never registered or was removed.
		return idpConfigMap.get(namespaceId);
	}
	
	public static void setIdPInstance(IdentityProviderConfig idpConfig, String namespaceId){
		// A null config removes the namespace's entry instead of storing null.
		if ( idpConfig == null) {
			idpConfigMap.remove(namespaceId);
		}
		else {
			idpConfigMap.put(namespaceId,idpConfig);
		}
	}	

	public String getAccountClaimsEncoding() {
		return jsonConfig.getString("accountClaimEncoding");
	}

	public String getGroupNamePath() {
		return getEntryFromSection("group", "name");
	}

	public String getGroupIdPath() {
		return getEntryFromSection("group", "id");
	}

	public JsonObject getGroupOptions() {
		return getObjectFromSection("group", "options");
	}

	public String getGroupStrategy() {
		return getEntryFromSection("group", "strategy");
	}

	public String getIdTokenKeyStrategy() {
		return jsonConfig.getString("idTokenKeyStrategy");
	}

	public String getIdTokenStrategy() {
		return jsonConfig.getString("idTokenStrategy");
	}

	public String getScope() {
		return jsonConfig.getString("scope");
	}

	public boolean getPwdGrantIncludeScope() {
		JsonObject passwordGrantConfig = jsonConfig.getObject("passwordGrant");
		// Scope is included by default when there is no passwordGrant section.
		if (passwordGrantConfig != null)
			return passwordGrantConfig.getBoolean("includeScope");
		else
			return true;
	}

	public String getPwdGrantStrategy() {
		return getEntryFromSection("passwordGrant", "strategy");
	}

	public String getPwdGrantUrlEncodedAdditionalParms() {
		return getEntryFromSection("passwordGrant", "additionalParms");
	}

	public String getDefaultUrlEncodedAdditionalParms() {
		return jsonConfig.getString("defaultUrlAdditionalParms");
	}

	public String getTCAccountClaimsLocation() {
		return getEntryFromSection("trustedCredentials", "accountClaims");
	}

	public String getTCStrategy() {
		return getEntryFromSection("trustedCredentials", "strategy");
	}

	public String getTokenEndpointAuthMethod() {
		return jsonConfig.getString("tokenEndpointAuthMethod");
	}

	public String getTokenPropName(String property) {
		return getEntryFromSection("accountClaimNames", property);
	}

	public String[] getTokenPropNames(String property) {
		String tokenPropNames = getEntryFromSection("accountClaimNames", property);
		if (tokenPropNames == null)
			return null;
		// Splits a comma list and trims spaces around each name: " a , b,c " gives ["a","b","c"],
		// and an empty string gives one empty name.
		String[] claimNames = tokenPropNames.trim().split("\\s*,\\s*");
		return claimNames;
	}

	/**
	 * Returns null when the section is absent.
	 */
	private String getEntryFromSection(String sectionName, String entryName) {
		JsonObject sectionConfig = jsonConfig.getObject(sectionName);
		if (sectionConfig != null) {
			return sectionConfig.getString(entryName);
		}
		return null;
	}

	private JsonObject getObjectFromSection(String sectionName, String entryName) {
		JsonObject sectionConfig = jsonConfig.getObject(sectionName);
		if (sectionConfig != null) {
			return sectionConfig.getObject(entryName);
		}
		return null;
	}

	void validateConfiguration(Configuration config, IdentityProviderConfig provider, Locale locale) throws UnrecoverableException {
		String scope = provider.getScope();
		// A substring check, so "openid profile" passes while "profile email" or a missing scope
		// fails.
		if ( (scope == null) || (!scope.contains("openid")) )  {
			throwConfigException("scope",config,locale);
		}
	}

	/**
	 * The message names the faulty property and the namespace ID from the Configuration.
	 */
	static void throwConfigException(String property, Configuration config, Locale locale) throws UnrecoverableException {
		String nsId = config.getNsId();
		String caption = new Message(OIDCMessageKeys.configuration_error)
				.getLocalizedMessage(locale);
		String message = new Message(OIDCMessageKeys.invalid_configuration_value, property, nsId)
				.getLocalizedMessage(locale);
		throw new UnrecoverableException(caption, message);
	}
}
