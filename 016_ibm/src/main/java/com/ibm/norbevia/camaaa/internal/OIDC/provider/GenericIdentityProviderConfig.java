/*
 * Builds a JSON description of an identity provider from named parameters in the Norbevia
 * configuration, and checks that the required endpoints are configured. The constructor runs a
 * fixed sequence of setup steps, each reading parameters through XPath expressions made by
 * getXPathExprFor and writing into the inherited jsonConfig object. The global step creates
 * jsonConfig, and the later steps add nested objects to it. validateConfiguration applies the
 * superclass checks first, then adds endpoint checks that depend on the discovery and key-location
 * parameters.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.ibm.bi.json.JsonObject;
import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;

import java.util.Locale;
import java.util.Map;

public class GenericIdentityProviderConfig extends IdentityProviderConfig {
    
   
    /**
     * setupGlobalConfig must run first because it assigns a new jsonConfig; moving it later would
     * discard the nested objects added by the other steps.
     */
    GenericIdentityProviderConfig(Configuration config, Locale locale)  throws UnrecoverableException {
        try {
            
            com.ibm.norbevia.camaaa.internal.common.config.Configuration cogConfig = config.getNorbeviaConfiguration(); 
            
            setupGlobalConfig(cogConfig, locale);
            setupAccountClaimNames(cogConfig, locale);
            setupPasswordGrant(cogConfig, locale);
            setupTrustedCredentials(cogConfig, locale);
            setupGroupConfig(cogConfig, locale);
            
        } catch (LocalizableException e) {
            // Any LocalizableException from the setup steps becomes an UnrecoverableException,
            // with a localized caption and a message that names the namespace id and the original
            // error text.
            String nsId = config.getNsId();
            String caption = new Message(OIDCMessageKeys.configuration_error).getLocalizedMessage(locale);
            String message = new Message(OIDCMessageKeys.invalid_json_idp_resource, nsId, e.getLocalizedMessage()).getLocalizedMessage(locale);
            throw new UnrecoverableException(caption, message);
        
        }
    }
    
    private void setupGroupConfig(com.ibm.norbevia.camaaa.internal.common.config.Configuration cogConfig, Locale locale) {
        Map<String, String> props = cogConfig.getAdvancedProperties();
        
        String groupStrategy = props.getOrDefault("groupStrategy", null);
        String groupNameMapping = props.get("groupNameMapping");
        String groupIdMapping = props.get("groupIdMapping");
        
        // The strategy is stored even when the groupStrategy property is absent, in which case its
        // value is null.
        JsonObject group = new JsonObject(3);
        group.put("strategy", groupStrategy );
        
        // for azure the Microsoft Graph resource is requested by default
        if( "azure".equals(groupStrategy)  ) {
            // This key goes into the top-level jsonConfig, not into the group object.
            jsonConfig.put("defaultUrlAdditionalParms",  "&resource=https%3A%2F%2Fgraph.microsoft.com");
        }
        // Mappings that are blank or only whitespace are left out of the group object entirely,
        // and non-blank values are stored trimmed.
        if( groupIdMapping != null && groupIdMapping.trim().length() > 0  ) {
            group.put("id", groupIdMapping.trim());
        }
        if( groupNameMapping != null && groupNameMapping.trim().length() > 0  ) {
            group.put("name", groupNameMapping.trim());
        }             
        jsonConfig.put("group", group);
    }

    private void  setupAccountClaimNames(com.ibm.norbevia.camaaa.internal.common.config.Configuration cogConfig, Locale locale) throws LocalizableException {
        
        // Column 0 holds the configuration parameter name and column 1 the JSON key it is stored
        // under inside accountClaimNames.
        String configToJsonMap[][] = {
            {"acBusinessPhone",  "businessPhone"},
            {"acContentLocale",  "contentLocale"},
            {"acDescription",    "description"},
            {"acEmail",          "email"},
            {"acFaxPhone",       "faxPhone"},
            {"acGivenName",      "givenName"},
            {"acHomePhone",      "homePhone"},
            {"acMemberOf",       "memberOf"},
            {"acMobilePhone",    "mobilePhone"},
            {"acName",           "name"},
            {"acPagerPhone",     "pagerPhone"},
            {"acPostalAddr",     "postalAddress"},
            {"acProductLocale",  "productLocale"},
            {"acSurname",        "surname"},
            {"acUsername",       "username"}
            };
    
       JsonObject newJsonObject = addConfigObjectsToJsonObject(configToJsonMap, cogConfig);
       jsonConfig.put("accountClaimNames", newJsonObject);
    }
    
    private void setupGlobalConfig(com.ibm.norbevia.camaaa.internal.common.config.Configuration cogConfig, Locale locale) throws LocalizableException {
        
        String configToJsonMap[][] = {
                {"tokenEndpointAuth",  "tokenEndpointAuthMethod"},
                {"authScope",          "scope"},
                {"accountClaims",      "idTokenStrategy"},
                {"keyLocation",        "idTokenKeyStrategy"},
                {"acEncoding",         "accountClaimEncoding"}
                };
        
        // Assigns a fresh object rather than adding to an existing one, so this call establishes
        // the root that every later setup step writes into.
        jsonConfig = addConfigObjectsToJsonObject(configToJsonMap, cogConfig);
    }
    
    private void setupPasswordGrant(com.ibm.norbevia.camaaa.internal.common.config.Configuration cogConfig, Locale locale) throws LocalizableException {
        String configToJsonMap[][] = {
            {"pgStrategy",          "strategy"},
            {"pgAddParams",         "additionalParms"},
            };

        JsonObject newJsonObject = addConfigObjectsToJsonObject(configToJsonMap, cogConfig);
        
        // Missing parameters default to "true"; Boolean.valueOf is case-insensitive, so "TRUE"
        // gives true and any other text, such as "yes", gives false.
        String parm1 = cogConfig.getOptionalValue( getXPathExprFor("pgInclScope") , "true");
        newJsonObject.put("includeScope", Boolean.valueOf(parm1).booleanValue());    
        jsonConfig.put("passwordGrant", newJsonObject);
    }
    
    private void setupTrustedCredentials(com.ibm.norbevia.camaaa.internal.common.config.Configuration cogConfig, Locale locale) throws LocalizableException {
        String configToJsonMap[][] = {
                {"tcStrategy",          "strategy"},
                {"tcAccountClaims",     "accountClaims"},
                };
        
        JsonObject newJsonObject = addConfigObjectsToJsonObject(configToJsonMap, cogConfig);
        jsonConfig.put("trustedCredentials", newJsonObject);
    }
    
    // each map entry holds the configuration parameter name at index 0 and the JSON key at index 1
    private JsonObject addConfigObjectsToJsonObject(String[][] configToJsonMap, com.ibm.norbevia.camaaa.internal.common.config.Configuration cogConfig) throws LocalizableException {
        JsonObject theJsonObject =   new JsonObject();
        for (int i = 0 ; i < configToJsonMap.length ; i++) {
            // Each parameter is looked up by its name, with null returned when the parameter is
            // absent.
            String parm1 = cogConfig.getOptionalValue( getXPathExprFor( configToJsonMap[i][0]) , null);
            
            // Absent and empty parameters are treated alike: the JSON key is still written, with a
            // null value, so every mapped key is present in the result.
            if(parm1 == null || parm1.isEmpty()) {
                theJsonObject.put( configToJsonMap[i][1], null );
            }
            else {
                theJsonObject.put( configToJsonMap[i][1], parm1 );
            }
        }
        return theJsonObject;    
    }
  
    @Override
    void validateConfiguration(Configuration config, IdentityProviderConfig provider, Locale locale)  throws UnrecoverableException {
        
        super.validateConfiguration(config, provider, locale);
        
        com.ibm.norbevia.camaaa.internal.common.config.Configuration cogConfig = config.getNorbeviaConfiguration();
        
        // Discovery is assumed unless the parameter explicitly parses as false, so an unset
        // parameter makes the discovery endpoint mandatory.
        String useDiscDoc = cogConfig.getOptionalValue( getXPathExprFor("useDiscoveryEndpoint"), "true");
        boolean bUseDiscDoc = Boolean.parseBoolean(useDiscDoc);
        
        // With discovery enabled, only the discovery endpoint is checked; otherwise the issuer,
        // token and authorization endpoints must each be non-empty. Each missing value is reported
        // through throwConfigException with its parameter name.
        if(bUseDiscDoc) {
            String discDocEndpoint = config.getDiscoveryEndpoint();
            if (discDocEndpoint == null || discDocEndpoint.isEmpty()) {
                throwConfigException("oidcDiscEndpoint", config, locale);
            }
        } else {
            String issuer = config.getIssuer();
            if (issuer == null || issuer.isEmpty()) {
                throwConfigException("issuer", config, locale);
            }
            
            String tokenEndpoint = config.getTokenEndpoint();
            if (tokenEndpoint == null || tokenEndpoint.isEmpty()) {
                throwConfigException("oidcTokenEndpoint", config, locale);
            }
            
            String authEndpoint = config.getAuthEndpoint();
            if (authEndpoint == null || authEndpoint.isEmpty()) {
                throwConfigException("oidcAuthEndpoint", config, locale);
            }
        }
        
        // A missing keyLocation defaults to "jwks_uri", so the JWKS endpoint is required unless
        // another key location is configured.
        String keyLocation = cogConfig.getOptionalValue( getXPathExprFor("keyLocation") , "jwks_uri");
        
        if ( "jwks_uri".equals( keyLocation ) ) {            
            String jwksUri = config.getJwksEndpoint();
            
            if (jwksUri == null || jwksUri.isEmpty()) {
                throwConfigException("jwksEndpoint", config, locale);
            }
        }
    }
    
    static String getXPathExprFor(String parameterName) {
        return BASE_XPATH_EXPRESSION_START + parameterName + BASE_XPATH_EXPRESSION_END;
    }
   
    static final String BASE_XPATH_EXPRESSION_START = "./*[local-name()='parameter'][@name='";
    static final String BASE_XPATH_EXPRESSION_END = "']/*[local-name()='value']/text()";
}
