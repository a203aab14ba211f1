/*
 * Reads an LDAP security namespace's settings by XPath from an XML-backed Configuration and turns
 * them into what directory code needs. That means object classes and search filters per object
 * type (account, group, distributionList, namespaceFolder), maps from property names to LDAP
 * attribute names, custom account parameters, and JNDI connection settings. The constructor loads
 * the per-type tables eagerly and in a fixed order, because the mapping loaders and the
 * ObjectTypeDeterminer need the object classes already split into arrays. Bind credentials are
 * read lazily on the first call to getBindCredentialDn or getBindCredentialPassword and then
 * cached. Each getContext variant builds fresh JNDI properties and opens a new InitialLdapContext
 * with them.
 */
package com.ibm.norbevia.camaaa.internal.ldap.common;

import com.norbevia.cclcfgapi.base64;
import com.ibm.norbevia.camaaa.internal.auth.soap.CredentialImpl;
import com.ibm.norbevia.camaaa.internal.auth.soap.HeaderRequestConverter;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.FunctionCallFailedException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.ldap.admin.ObjectTypeDeterminer;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/** Implementation of NamespaceConfiguration that takes its knowledge from a flat file-type Configuration object.
 */
public class NamespaceConfigurationImpl implements NamespaceConfiguration {
    
    private static final String   USERNAME_PROPERTY = "username";
    private static final String   PASSWORD_PROPERTY = "password";
    private static final String   OBJECTCLASS_FILTER = "(objectclass=";  //$NON-NLS-1$
    /**
     * These XPaths are built once at class load by the static helpers below; the id XPath, for
     * example, selects the text of the value child of the parameter element named "id" directly
     * under the context node.
     */
    static private final String      ID_ATTRIBUTE_PARM                = getXpathForProperty("id");  //$NON-NLS-1$
    static private final String      CAMID_ATTRIBUTE_PARM         = getXpathForProperty("camidAttribute");  //$NON-NLS-1$
    /**
     * Advanced settings sit one level deeper, inside the value of the parameter named
     * advancedProperties, so their XPaths start from that node instead of from ".".
     */
    static private final String      REFERRAL_HOPS_PARM               = getXpathForAdvancedProperty("referralHops");  //$NON-NLS-1$
    static private final String      DEFAULT_REFERRAL_HOPS_VALUE      = Integer.toString(0);  //$NON-NLS-1$
    static private final String      CONNECTION_TIMEOUT_PARM          = getXpathForAdvancedProperty("connectionTimeout");  //$NON-NLS-1$
    /**
     * Milliseconds, the unit of the com.sun.jndi.ldap.connect.timeout property this default feeds
     * in getConnectionProperties.
     */
    static private final String      DEFAULT_CONNECTION_TIMEOUT_VALUE = "10000"; //$NON-NLS-1$
    static private final String      ALLOW_EMPTY_PASSWORD_PARM        = getXpathForProperty("allowEmptyPswd");  //$NON-NLS-1$
    static private final String      DEFAULT_ALLOW_EMPTY_PASSWORD_VALUE = "false"; //$NON-NLS-1$    
    static private final String      BIND_CREDENTIAL_USERNAME_PARM    = getXpathForBindCredentialProperty("username");  //$NON-NLS-1$
    static private final String      BIND_CREDENTIAL_PASSWORD_PARM    = getXpathForBindCredentialProperty("password");  //$NON-NLS-1$
    static private final String      SSL_CERT_DB_PARM                 = getXpathForProperty("sslCertificateDatabase");  //$NON-NLS-1$
    static private final String      CONNECTION_PARM                  = getXpathForProperty("connection");  //$NON-NLS-1$
    static private final String      BASEDN_PARM                      = getXpathForProperty("baseDN");  //$NON-NLS-1$
    static private final String      SEARCH_SIZE_LIMIT_PARM           = getXpathForProperty("sizeLimit");  //$NON-NLS-1$
    static private final String      DEFAULT_SEARCH_SIZE_LIMIT_VALUE  = Integer.toString(0);
    static private final String      SEARCH_TIME_LIMIT_PARM           = getXpathForProperty("timeOut");  //$NON-NLS-1$
    static private final String      DEFAULT_SEARCH_TIME_LIMIT_VALUE  = Integer.toString(0);
	/**
	 * Unlike the other XPaths this one stops at the value node, not at text(), so
	 * loadAccountMappings can use it as the starting point for per-parameter XPaths.
	 */
	static private final String      ACCOUNT_PARAMETERS_PARM  	  	  = "./*[local-name()='parameter'][@name=\"customProperties\"]/*[local-name()='value']";
    
    /**
     * loadConfigItemForObject compares against this constant by reference, so it must stay the
     * same literal that loadObjectclasses passes.
     */
    static private final String      ACCOUNT_OBJ_CLASS                = "accountObjectClass";  //$NON-NLS-1$

    /**
     * While false, each bind-credential getter calls getBindCredential, so a read that threw is
     * retried on the next call.
     */
    private volatile boolean hasReadCredential = false;
    final private Configuration       configuration;
    /**
     * Keyed by object type; each value maps a property name such as "name" to its configured LDAP
     * attribute name, plus defaultName and defaultDescription copies.
     */
    final private Map /*<String, Map>*/ objectPropertyMappings;
    final private Map /*<String, String>*/objectFilters;
    /**
     * Holds the raw comma-separated config string per type after loadObjectclasses and a String[]
     * after convertObjectclassesToArray, so any reader that casts to String[] needs the conversion
     * to have run first.
     */
    final private Map /* <String, String[]> */objectClasses;
    /**
     * Custom parameter name to its configured value; a value is null when its parameter has no
     * value text.
     */
    final private Map /* <String, String> */accountParameters;
    final private ObjectTypeDeterminer objectTypeDeterminer;
    /**
     * Filled by getBindCredential from either the encrypted or the plain bind credential settings;
     * null when neither is configured.
     */
    private String  bindCredentialUsername;
    private String  bindCredentialPassword;
	
    /** Constructor.
     *  @param theConfiguration Configuration object representing the flat file contents of the security namespace.
     *  @throws LocalizableException in case of configuration problems.
     */
    public NamespaceConfigurationImpl(Configuration theConfiguration) throws LocalizableException {
        configuration = theConfiguration;
        objectPropertyMappings = new HashMap();
		accountParameters = new HashMap();
        objectFilters = new HashMap();
        objectClasses = new HashMap();
        
        // loadObjectclasses must come first: the mapping loaders only build a mapping for types
        // whose key it stored, and convertObjectclassesToArray has to follow before anything casts
        // those entries to String[], as getObjectClasses does in the determiner call below.
        loadObjectclasses();
        convertObjectclassesToArray();
        loadObjectClassFilters();
        loadAccountMappings();
        loadDistributionListMappings();
        loadGroupMappings();
        loadNamespaceFolderMappings();
        // A type with no configured object class has no entry, so getObjectClasses hands the
        // determiner null for it.
        objectTypeDeterminer = new ObjectTypeDeterminer(getObjectClasses("account"), getObjectClasses("group"), getObjectClasses("namespaceFolder"), getObjectClasses("distributionList")); //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$
        hasReadCredential = false;
    }

    /**
     * Copies whatever attribute is mapped to description and name under defaultDescription and
     * defaultName, so both keys resolve to the same LDAP attribute; a mapping without those keys
     * is left unchanged.
     */
    private static void addDefaultProperties(Map theMapping) {
        if (theMapping.containsKey("description"))  //$NON-NLS-1$
            theMapping.put("defaultDescription", theMapping.get("description")); //$NON-NLS-1$ //$NON-NLS-2$
        if (theMapping.containsKey("name"))  //$NON-NLS-1$
            theMapping.put("defaultName", theMapping.get("name")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    private static String getXpathForAdvancedProperty(String thePropertyName) {
        String Xpath = getXpathForPropertyFrom("./*[local-name()='parameter'][@name=\"advancedProperties\"]/*[local-name()='value']", thePropertyName);   //$NON-NLS-1$
        return Xpath;
    }
    
    /**
     * Bind credentials are child elements rather than named parameters: "username" selects the
     * text of the username element inside the credential element within the bindCredentials value.
     */
    private static String getXpathForBindCredentialProperty(String thePropertyName) {
        StringBuffer Xpath = new StringBuffer();
        Xpath.append("./*[local-name()='parameter'][@name=\"bindCredentials\"]/*[local-name()='value']/*[local-name()='credential']/*[local-name()='"); //$NON-NLS-1$
        Xpath.append(thePropertyName);
        Xpath.append("']/text()");  //$NON-NLS-1$
        return Xpath.toString();
    }    
    
    private static String getXpathForProperty(String thePropertyName) {
        String Xpath = getXpathForPropertyFrom(".", thePropertyName);  //$NON-NLS-1$
        return Xpath;
    }    
        
    /**
     * local-name() matches the parameter and value elements whatever namespace prefix the XML
     * gives them.
     */
    private static String getXpathForPropertyFrom(String theStartingPoint, String thePropertyName) {
        StringBuffer Xpath = new StringBuffer();
        Xpath.append(theStartingPoint);
        Xpath.append("/*[local-name()='parameter'][@name=\""); //$NON-NLS-1$
        Xpath.append(thePropertyName);
        Xpath.append("\"]/*[local-name()='value']/text()");  //$NON-NLS-1$
        return Xpath.toString();
    }    
    
    /**
     * Reads the attribute name through getMandatoryValue, unlike addPropertyMapping, which uses
     * getOptionalValue and adds nothing when the setting is absent.
     */
    private void addMandatoryPropertyMapping(Map thePropertyMapping, String theConfigPropName, String thePropertyName) throws LocalizableException {
        String ldapAttributeName = getMandatoryValue(theConfigPropName);
        addPropertyAttributeMapping(thePropertyMapping, thePropertyName, ldapAttributeName); 
    }
    
    /**
     * A null attribute name adds nothing; otherwise the property's entry is set to the attribute
     * name string, replacing any earlier entry for that property.
     */
    private void addPropertyAttributeMapping(Map thePropertyMapping, String thePropertyName, String ldapAttributeName) { 
        if (ldapAttributeName != null)
        {
        	ArrayList value = (ArrayList)thePropertyMapping.get(thePropertyName);
            if (value == null) {
            	value = new ArrayList();
            }
            value.add(ldapAttributeName);
        	thePropertyMapping.put(thePropertyName, ldapAttributeName);
        }
    }
    
    private void addPropertyMapping(Map thePropertyMapping, String theConfigPropName, String thePropertyName) { 
        String ldapAttributeName = getOptionalValue(theConfigPropName);
        addPropertyAttributeMapping(thePropertyMapping, thePropertyName, ldapAttributeName);    	
    }
    
    /**
     * Types with no stored value are skipped, so their entries stay absent rather than becoming
     * empty arrays.
     */
    private void convertObjectclassesToArray() {
        convertObjectclassToListForObject("account");
        convertObjectclassToListForObject("distributionList");
        convertObjectclassToListForObject("group");
        convertObjectclassToListForObject("namespaceFolder");
    }

    /**
     * Splits on commas without trimming: "person,inetOrgPerson" becomes
     * {"person","inetOrgPerson"}, while "person, top" keeps the leading space in " top".
     */
    private void convertObjectclassToListForObject(String objectType) {
        String objectclassAttributes = (String) objectClasses.get(objectType);
        if (objectclassAttributes != null && objectclassAttributes.length() > 0) {
            String objectclassArray[] = objectclassAttributes.split(",");
            objectClasses.put(objectType, objectclassArray);
        }
    }
    
    // Each parameter name should be a key, of type String, in the outer Map returned
    // The values for each key must a String, that outer Map should contain all custom parameters defined in the <customProperties> XML
    public Map getAccountParameters() {
    	// Returns the live internal map, so callers share any changes made to it.
    	return accountParameters;
    }
    
	public String getBaseDN() throws LocalizableException {
        // Same baseDN parameter that getServerBaseDNUrls appends to the server URL.
        return configuration.getMandatoryValue(BASEDN_PARM);
    }
    
    private void getBindCredential() throws LocalizableException {
        // check if the encrypted value is there, if not then fall back on reading the plain values
        String encryptedValue = configuration.getOptionalValue("./*[local-name()='parameter'][@name=\"bindCredentials\"]/*[local-name()='value'][@encrypted=\"true\"]/text()", null);
        String bindCredentialValue=null;
        // The encrypted form wins when both forms are present; this branch leaves
        // hasReadCredential to the calling getters, which set it after a successful return.
        if (encryptedValue != null) {
        	// base64-decode the stored text into the encrypted bytes
        	byte[] decodedValue = base64.decode(0, encryptedValue);
        	try {
				// The decrypted text is an XML credential document whose root element
				// CredentialImpl reads for the username and password entries.
				bindCredentialValue=HeaderRequestConverter.decryptData(decodedValue);
                SAXReader reader = null;
                reader = new SAXReader();
                try {
                	Document doc = reader.read(new StringReader(bindCredentialValue));
                    // store the credential
                    CredentialImpl bindCredential = new CredentialImpl(doc.getRootElement());
                    bindCredentialUsername=bindCredential.getCredentialValue(USERNAME_PROPERTY);
                    bindCredentialPassword=bindCredential.getCredentialValue(PASSWORD_PROPERTY);
				} catch (DocumentException e) {
					e.printStackTrace();
					// Parse and decryption failures both surface as the same internal-error
					// message, with the original exception attached as the cause.
					throw new LocalizableException(new Message("AAA_SYS_E_INTERNAL_ERROR"), e); //$NON-NLS-1$
				}
			} catch (FunctionCallFailedException e) {
				e.printStackTrace();
				throw new LocalizableException(new Message("AAA_SYS_E_INTERNAL_ERROR"), e); //$NON-NLS-1$
			}
        } else {
        	bindCredentialUsername = configuration.getOptionalValue(BIND_CREDENTIAL_USERNAME_PARM, null);
        	bindCredentialPassword = configuration.getOptionalValue(BIND_CREDENTIAL_PASSWORD_PARM, null);
        	// Plain values are read as element text and may be null; an absent username later
        	// leads setSecurityAuthenticationProperties to an anonymous bind.
        	hasReadCredential = true;
        }
    }
    
    /**
     * The first call loads both the DN and the password through getBindCredential; later calls
     * return the cached values without touching the configuration.
     */
    public String getBindCredentialDn() throws LocalizableException {
        if (!hasReadCredential) {
        	getBindCredential();
            hasReadCredential = true;
        }
        return bindCredentialUsername;
    }
    
    public String getBindCredentialPassword() throws LocalizableException {
        if (!hasReadCredential) {
        	getBindCredential();
        	hasReadCredential = true;
        }
        return bindCredentialPassword;
    }    
    /**
     * Falls back to "dn" when no camidAttribute parameter is configured.
     */
    public String getCAMIDAttribute() {
        return configuration.getOptionalValue(CAMID_ATTRIBUTE_PARM, "dn");  //$NON-NLS-1$
    }
    
    private Properties getRootDSEConnectionProperties() throws LocalizableException {
        Properties properties = getConnectionProperties();
        properties.put(Context.PROVIDER_URL, getServerRootDSEUrl());
        return properties;
    }
    
    private Properties getConnectionProperties() throws LocalizableException {
        Properties properties = new Properties();
        // Referrals are ignored rather than followed, aliases are always dereferenced, the LDAP v3
        // protocol is requested, and the JNDI provider's connection pool is enabled.
        properties.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");  //$NON-NLS-1$
        properties.put(Context.REFERRAL, "ignore");  //$NON-NLS-1$           
        properties.put(Context.PROVIDER_URL, getServerBaseDNUrls());  
        String value = getReferralHops().toString();
        properties.put("java.naming.ldap.referral.limit", value);  //$NON-NLS-1$
        properties.put("java.naming.ldap.derefAliases", "always");  //$NON-NLS-1$  //$NON-NLS-2$
        properties.put("java.naming.ldap.version", "3");  //$NON-NLS-1$  //$NON-NLS-2$
        value = getConnectionTimeout().toString();
        properties.put("com.sun.jndi.ldap.connect.timeout", value);  //$NON-NLS-1$
        properties.put("com.sun.jndi.ldap.connect.pool", "true");  //$NON-NLS-1$  //$NON-NLS-2$
        return properties;
    }
    
    public Integer getConnectionTimeout() {
        // The setting is parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException here and from every connection attempt that reads it.
        return Integer.valueOf(configuration.getOptionalValue(CONNECTION_TIMEOUT_PARM, DEFAULT_CONNECTION_TIMEOUT_VALUE));        
    }
    
    public LdapContext getContext(final Control[] controls) throws NamingException, LocalizableException {
        // Binds as the namespace's configured bind account, loading its credentials on first use.
        return getContext(getBindCredentialDn(), getBindCredentialPassword(), controls);
    }

    public LdapContext getContext(String theBindDN, String theBindPassword, final Control[] controls) throws NamingException, LocalizableException {
        // Properties are rebuilt on every call, so configuration changes are read each time a
        // context is created.
        final Properties properties = getConnectionProperties();  
        setSecurityAuthenticationProperties(theBindDN, theBindPassword, properties);
        return new InitialLdapContext(properties, controls);      
    }
    
    public LdapContext getRootDSEContext() throws NamingException, LocalizableException {
        final Properties properties = getRootDSEConnectionProperties();
        // The root DSE context uses the namespace bind account and passes no request controls.
        setSecurityAuthenticationProperties(getBindCredentialDn(), getBindCredentialPassword(), properties);
        return new InitialLdapContext(properties, null);               
    }
    
    /**
     * A null DN, null password or empty DN gives an anonymous "none" bind and ignores the other
     * value; a non-empty DN with an empty password throws AAA_CAP_EMPTY_PWD_NOT_ALLOWED unless
     * allowEmptyPswd is true; anything else becomes a simple bind. For example DN "cn=admin",
     * password "" and the default "false" throw.
     */
    private void setSecurityAuthenticationProperties(String theBindDN, String theBindPassword, Properties properties) throws LocalizableException {
        if (theBindDN == null || theBindPassword == null || theBindDN.length() == 0)
            properties.put(Context.SECURITY_AUTHENTICATION, "none"); //$NON-NLS-1$           
        else {
            if (theBindPassword.length() == 0 && !isEmptyPasswordAllowed())
                throw new LocalizableException(new Message("AAA_CAP_EMPTY_PWD_NOT_ALLOWED")); //$NON-NLS-1$            
            properties.put(Context.SECURITY_AUTHENTICATION, "simple"); //$NON-NLS-1$
            properties.put(Context.SECURITY_PRINCIPAL, theBindDN);
            properties.put(Context.SECURITY_CREDENTIALS, theBindPassword);
        }
    }
    
    public String getID() throws LocalizableException {
        return configuration.getMandatoryValue(ID_ATTRIBUTE_PARM);
    }
    
    /**
     * Wraps a plain parameter name into its XPath under the context node before the mandatory
     * lookup.
     */
    private String getMandatoryValue(String thePropertyName) throws LocalizableException {
        return configuration.getMandatoryValue(getXpathForProperty(thePropertyName));
    }
    
    /**
     * Returns the internal array itself, or null for a type without a configured object class.
     */
    public String[] getObjectClasses(String theObjectType) {
        String[] theObjectclasses = (String[]) objectClasses.get(theObjectType);
        return theObjectclasses;
    }

    /**
     * {"person"} gives "(objectclass=person)", while {"person","user"} gives
     * "(|(objectclass=person)(objectclass=user))"; the OR wrapper is added only for more than one
     * class.
     */
    private String getObjectClassesAsFilter(String theObjectClasses[]) {
        StringBuffer theObjectClassesAsFilter = new StringBuffer();
        if (theObjectClasses.length > 1) {
            theObjectClassesAsFilter.append("(|");  //$NON-NLS-1$
        }
        for (int i = 0; i < theObjectClasses.length; i++) {
            theObjectClassesAsFilter.append(OBJECTCLASS_FILTER);
            theObjectClassesAsFilter.append(theObjectClasses[i]);
            theObjectClassesAsFilter.append(")");  //$NON-NLS-1$
        }

        if (theObjectClasses.length > 1) {
            theObjectClassesAsFilter.append(")");  //$NON-NLS-1$
        }
        return theObjectClassesAsFilter.toString();
    }
    
    /**
     * Classes {"group"} with filter "(cn=a*)" give "(&(objectclass=group)(cn=a*))". The result is
     * null when the type has no object class even if a filter is configured, and the filter is
     * inserted unchanged, so it must already be a parenthesised LDAP filter.
     */
    public String getObjectClassFilter(String theObjectType) {
        String theObjectClassFilter = null; 
        String[] theObjectClasses = (String[]) objectClasses.get(theObjectType);
        String theObjectfilters = (String) objectFilters.get(theObjectType);
        if (theObjectClasses != null) {
            String theObjectClassesAsFilter = getObjectClassesAsFilter(theObjectClasses);
            if (theObjectfilters != null) {
                theObjectClassFilter =  "(&" + theObjectClassesAsFilter + theObjectfilters + ")"; //$NON-NLS-1$ //$NON-NLS-2$
            } else {
                theObjectClassFilter = theObjectClassesAsFilter;
            }
        }
        return theObjectClassFilter;
    }
    
    public Map  getObjectPropertyMappings(String theObjectType) {
        // Null for any type whose object class was not configured, because its loader built no
        // mapping.
        return (Map) objectPropertyMappings.get(theObjectType);
    }
   
    public ObjectTypeDeterminer getObjectTypeDeterminer() {
        return objectTypeDeterminer;
    }
    
    private String getOptionalValue(String thePropertyName) {
        return configuration.getOptionalValue(getXpathForProperty(thePropertyName), null);
    }
    
    public Integer getReferralHops() {
        // Defaults to 0 hops; a non-numeric setting makes Integer.valueOf throw
        // NumberFormatException, as in the two limit getters below.
        return Integer.valueOf(configuration.getOptionalValue(REFERRAL_HOPS_PARM, DEFAULT_REFERRAL_HOPS_VALUE));
    }
    
    public Integer getSearchSizeLimit() {
        return Integer.valueOf(configuration.getOptionalValue(SEARCH_SIZE_LIMIT_PARM, DEFAULT_SEARCH_SIZE_LIMIT_VALUE));
    }
    
    public Integer getSearchTimeLimit() {
        return Integer.valueOf(configuration.getOptionalValue(SEARCH_TIME_LIMIT_PARM, DEFAULT_SEARCH_TIME_LIMIT_VALUE));
    }
    
    public String getServerBaseDNUrls() throws LocalizableException {
        StringBuffer serverURL = new StringBuffer();
        serverURL.append(getServerRootDSEUrl());
        serverURL.append("/");  //$NON-NLS-1$
        String baseDN = configuration.getMandatoryValue(BASEDN_PARM);
        serverURL.append(baseDN);
        return serverURL.toString();
    }
    
    public String getServerRootDSEUrl() throws LocalizableException {
        StringBuffer serverURL = new StringBuffer();
        // SSL is switched on only by a non-empty sslCertificateDatabase setting; no separate flag
        // is read.
        if (isSslEnabled())
            serverURL.append("ldaps://");  //$NON-NLS-1$
        else
            serverURL.append("ldap://");  //$NON-NLS-1$
        final String connection = configuration.getMandatoryValue(CONNECTION_PARM);
        serverURL.append(connection);
        return serverURL.toString();
    }
    
    public boolean isEmptyPasswordAllowed() throws LocalizableException {
        // Boolean.valueOf is true only for "true" ignoring case, so any other value, such as
        // "yes", counts as false.
        return Boolean.valueOf(configuration.getOptionalValue(ALLOW_EMPTY_PASSWORD_PARM,DEFAULT_ALLOW_EMPTY_PASSWORD_VALUE)).booleanValue();        
    }    
    
    public boolean isSslEnabled() {
        String sslCertDB = configuration.getOptionalValue(SSL_CERT_DB_PARM, null);
        return sslCertDB != null && sslCertDB.length() > 0;
    }
    
    private void loadAccountMappings() throws LocalizableException {
        // Account mappings need a configured account object class; within them only the name
        // attribute is mandatory and the rest are skipped when unset.
        if (objectClasses.containsKey("account")) {  //$NON-NLS-1$
            
            final Map mapping = new HashMap();
            addMandatoryPropertyMapping(mapping, "accountName", "name"); //$NON-NLS-1$ //$NON-NLS-2$
            addPropertyMapping(mapping, "accountBusinessPhone", "businessPhone");
            addPropertyMapping(mapping, "accountContentLocale", "contentLocale");
            addPropertyMapping(mapping, "accountDescription", "description");
            addPropertyMapping(mapping, "accountEmail", "email");
            addPropertyMapping(mapping, "accountFaxPhone", "faxPhone");
            addPropertyMapping(mapping, "accountGivenName", "givenName");
            addPropertyMapping(mapping, "accountHomePhone", "homePhone");
            addPropertyMapping(mapping, "accountMobilePhone", "mobilePhone");
            addPropertyMapping(mapping, "accountPagerPhone", "pagerPhone");
            addPropertyMapping(mapping, "accountPassword", "password");
            addPropertyMapping(mapping, "accountPostalAddress", "postalAddress");
            addPropertyMapping(mapping, "accountProductLocale", "productLocale");
            addPropertyMapping(mapping, "accountSurname", "surname");
            addPropertyMapping(mapping, "accountUserName", "userName");
            addDefaultProperties(mapping);
            objectPropertyMappings.put("account", mapping); //$NON-NLS-1$
            
            // Collects the name attribute of each parameter inside the customProperties value;
            // null means none are configured and leaves accountParameters empty.
            String[] names = configuration.getOptionalValues(ACCOUNT_PARAMETERS_PARM + "/*[local-name()='parameter']/@name",null);
            if(names!=null) {
            	// Create the map of custom parameter names to values from the current configuration XML
            	for(int i=0; i<names.length;i++) {
            		// get the XPath for the value associated with the current parameter name
            		String key = getXpathForPropertyFrom(ACCOUNT_PARAMETERS_PARM, names[i]);
            		// A parameter without value text is stored with a null value, and a repeated
            		// name keeps the value of its last occurrence.
            		String value = configuration.getOptionalValue(key.toString(),null);
            		accountParameters.put(names[i], value);
            	}
            }
        }
    }
    
    private void loadConfigItemForObject(Map theContainer, String configurationItem, String key) throws LocalizableException {
        String ldapAttribute;
        // String == compares references; it matches because the literal passed in
        // loadObjectclasses and ACCOUNT_OBJ_CLASS are the same interned compile-time constant, so
        // only the account object class is read as mandatory.
        if (configurationItem == ACCOUNT_OBJ_CLASS)
        	ldapAttribute = getMandatoryValue(configurationItem);
        else
        	ldapAttribute = getOptionalValue(configurationItem);

        // An empty or absent value is not stored, so a missing key is what marks a type as
        // unconfigured for the loaders and getters.
        if (ldapAttribute != null && ldapAttribute.length() > 0) {
            theContainer.put(key, ldapAttribute);
        }
    }
    
    private void loadDistributionListMappings() throws LocalizableException {
        // Once a distribution-list object class is configured, its members and name attributes
        // become mandatory and only the description is optional.
        if (objectClasses.containsKey("distributionList")) {  //$NON-NLS-1$
            final Map mapping = new HashMap();
            addPropertyMapping(mapping, "distributionListDescription", "description");
            addMandatoryPropertyMapping(mapping, "distributionListMembers", "members"); //$NON-NLS-1$ //$NON-NLS-2$
            addMandatoryPropertyMapping(mapping, "distributionListName", "name");
            addDefaultProperties(mapping);
            objectPropertyMappings.put("distributionList", mapping); //$NON-NLS-1$
        }
    }
    
    private void loadGroupMappings() throws LocalizableException {
        // Same rule for groups: once an object class is set, members and name must be configured.
        if (objectClasses.containsKey("group")) {  //$NON-NLS-1$
            final Map mapping = new HashMap();
            addPropertyMapping(mapping, "groupDescription", "description");
            addMandatoryPropertyMapping(mapping, "groupMembers", "members"); //$NON-NLS-1$ //$NON-NLS-2$
            addMandatoryPropertyMapping(mapping, "groupName", "name");
            objectPropertyMappings.put("group", mapping); //$NON-NLS-1$
            // Runs after the put, but the stored map is this same object, so the default keys
            // still appear through objectPropertyMappings.
            addDefaultProperties(mapping);
        }
    }
    
    private void loadNamespaceFolderMappings() throws LocalizableException {
        if (objectClasses.containsKey("namespaceFolder")) {  //$NON-NLS-1$

            Map mapping = new HashMap();            
            addPropertyMapping(mapping, "folderDescription", "description");
            addMandatoryPropertyMapping(mapping, "folderName", "name");
            addDefaultProperties(mapping);
            objectPropertyMappings.put("namespaceFolder", mapping); //$NON-NLS-1$            
        }
    }
    
    private void loadObjectclasses() throws LocalizableException {
        // Only the account object class is read as mandatory; the other three types stay absent
        // when unset.
        objectClasses.clear();
        loadConfigItemForObject(objectClasses, "accountObjectClass", "account");
        loadConfigItemForObject(objectClasses, "distributionListObjectClass", "distributionList");
        loadConfigItemForObject(objectClasses, "groupObjectClass", "group");
        loadConfigItemForObject(objectClasses, "folderObjectClass", "namespaceFolder");
    }
    
    private void loadObjectClassFilters() throws LocalizableException {
        // Every filter is optional and kept exactly as configured; getObjectClassFilter later
        // combines each one with its type's object classes.
        objectFilters.clear();
        loadConfigItemForObject(objectFilters, "accountFilter", "account");
        loadConfigItemForObject(objectFilters, "folderFilter", "namespaceFolder");
        loadConfigItemForObject(objectFilters, "groupFilter", "group");
        loadConfigItemForObject(objectFilters, "distributionListFilter", "distributionList");
    }
  
}
