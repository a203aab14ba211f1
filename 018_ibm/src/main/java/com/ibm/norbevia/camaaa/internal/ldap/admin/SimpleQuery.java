/*
 * Runs one LDAP search with a fixed scope and filter and turns each hit into a result object of
 * one configured object class. The requested property names, together with the namespace's
 * property mapping, decide which LDAP attributes are fetched, and the configuration supplies time
 * and count limits. run searches from getSearchBase, makes each hit's name absolute, derives a
 * search path from the CAMID attribute, and reuses an object already in the result under that path
 * or creates one. Names, descriptions and, for accounts, account fields are then copied from
 * mapped attributes, but only for properties requested by name or through "*".
 */
package com.ibm.norbevia.camaaa.internal.ldap.admin;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryOptions;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPath;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPathImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.UiClass;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.ldap.common.LdapUtil;
import com.ibm.norbevia.camaaa.internal.ldap.common.NamespaceConfiguration;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

public class SimpleQuery implements LdapQuery {

	private static final String DN_ATTRIBUTE = "dn";

	private static final String OBJECT_GUID_ATTRIBUTE = "objectGUID";

	/**
	 * Actor string passed to every InternalErrorException this class throws.
	 */
	private static final String ACTOR = SimpleQuery.class.toString();

	/**
	 * The configured time limit is in seconds and SearchControls takes milliseconds, so 30 becomes
	 * 30000.
	 */
	private static final int SEC_TO_MS_MULTIPLIER = 1000;

	/**
	 * Marks a language-tagged attribute ID such as "cn;lang-fr".
	 */
	private static final String LANG_SEPARATOR = ";lang-";

	private static final String CAMID_OBJECT_TYPE_SEPARATOR = ":";

	/**
	 * A mapping value may list several LDAP attributes, such as "cn, displayName".
	 */
	private static final String CONFIG_STRING_DELIMITER = ",";

	private final int searchScope;

	private final String searchFilter;
	
	private final Set properties;
	
	private final NamespaceConfiguration namespaceConfiguration;
	
	private final String objectClass;
	
	public SimpleQuery(NamespaceConfiguration theNamespaceConfiguration, String theObjectClass, int theSearchScope,
			String theSearchFilter, String[] theProperties) throws LocalizableException {

		searchScope = theSearchScope;
		searchFilter = theSearchFilter;

		// A null property array leaves the set empty, so isPartOfResult is false for every
		// property and no mapped values are copied.
		properties = new HashSet();
		if (theProperties != null) {
			for (int i=0; i<theProperties.length; i++) {
				properties.add(theProperties[i]);
			}
		}
		
		namespaceConfiguration = theNamespaceConfiguration;
		objectClass = theObjectClass;
	}

	/**
	 * Every returned attribute whose ID starts with the mapped "description" value adds a
	 * description tagged with its language; the mapping value is used whole here, not split at
	 * commas. With no match a single (null, null) description is added.
	 */
	private void addDescriptions(UiClass theUiClass, Attributes theAttributes, Map thePropertyMapping)
		throws NamingException {

		String ldapAttr = (String)thePropertyMapping.get("description");
		if (ldapAttr != null) {
			boolean hasValue = false;
			NamingEnumeration ids = theAttributes.getIDs();
			while (ids.hasMore()) {
				String attrName = (String)ids.next();
				if (attrName.startsWith(ldapAttr)) {
					Attribute attr = theAttributes.get(attrName);
					// Only the first value of a multi-valued attribute is used.
					theUiClass.addDescription(getAttributeLanguage(attrName), (String)attr.get());
					hasValue = true;
				}
			}
			if (!hasValue) {
				theUiClass.addDescription(null, null);
			}
		}
	}

	private void addLdapAttributes(Set theLdapAttributes, Set theProperties) {
		
		// The CAMID attribute is always fetched because getSearchPath reads it from every hit.
		theLdapAttributes.add(namespaceConfiguration.getCAMIDAttribute());
		theLdapAttributes.add("objectclass");
		
		//figure out what attribute of ldap we need to query
		//given the properties to search on, retain the ldap attribute to retrieve.
		Map propertyMapping = namespaceConfiguration.getObjectPropertyMappings(objectClass);
		if (propertyMapping != null) {
			addMatchingProperties(theProperties, theLdapAttributes, propertyMapping);
		}
	}
	
	/**
	 * Gather the configured ldap attribute into the set intended to consume them 
	 * @param theProperties are the list of requested CAM properties
	 * @param theAttibutes will get the list of ldap attributes to retrieve based on the properties requested
	 * @param thePropertyMapping is the cam to ldap mapping done via configuration settings
	 */
	private void addMatchingProperties(Set theProperties, Set theAttibutes, Map thePropertyMapping) {
		if (theProperties == null) {
			return;
		}
		// With "*" all configured mapping values are fetched and any other requested names are
		// irrelevant.
		if (theProperties.contains("*")) {
			//when the search is for all the properties, obtained the configured
			//mapping and keep ldap attributes that were configured as a mapping
			//for one of the cam attributes
			Iterator it = thePropertyMapping.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				tokenizeConfiguredAttributes(theAttibutes, (String)pairs.getValue());
			}
		} else {
			//for the properties requested, obtained the ldap attributes  
			Iterator it = theProperties.iterator();
			while (it.hasNext()) {
				// Requested properties with no mapping entry fetch nothing.
				String ldapAttribute = (String)thePropertyMapping.get(it.next());
				if (ldapAttribute != null) {
					tokenizeConfiguredAttributes(theAttibutes, ldapAttribute);
				}
			}
		}
	}
	
	/**
	 * Tokenize the configured ldap attribute from the string entry and adds them to the set
	 * @param theAttibutes is the ldap attribute storage facility
	 * @param theConfiguredAttributes is the configuration string 
	 */
	private void tokenizeConfiguredAttributes(Set theAttibutes, String theConfiguredAttributes) {
		// Trimming turns "cn, displayName" into "cn" and "displayName".
		String[] tokens = theConfiguredAttributes.split(CONFIG_STRING_DELIMITER);
		for (int i = 0; i < tokens.length; i++) {
			theAttibutes.add(tokens[i].trim());
		}
	}
	
	/**
	 * Check if the ldap attribute, returned as part of the search result, match one of the configured attribute.
	 * @param ldapAttribute the current attribute used to store the value
	 * @param theConfiguredAttribute the list of attributes configured to store a norbevia property (ex: first name) 
	 */
	private boolean attributeMatch(String ldapAttribute, String theConfiguredAttribute) {
		String[] tokens = theConfiguredAttribute.split(CONFIG_STRING_DELIMITER);
		int ldapAttributeLength = ldapAttribute.trim().length();
		for (int i = 0; i < tokens.length; i++) {
			String configuredLdapAttrName = tokens[i].trim();
			int startOffset = configuredLdapAttrName.length();
			// Accepts either an exact match or the configured name followed by ";lang-". With "cn,
			// displayName", ID "cn" matches by equal length, "cn;lang-fr" matches through the
			// separator at offset 2, and "cname" matches neither.
			if ((ldapAttributeLength == startOffset && ldapAttribute.startsWith(configuredLdapAttrName)) ||
				(ldapAttribute.startsWith(configuredLdapAttrName) && ldapAttribute.startsWith(LANG_SEPARATOR, startOffset))) {
				return true;
			}	
		}
		return false;
	}

	private void addNames(BaseClass theBaseClass, Attributes theAttributes, Map thePropertyMapping)
		throws NamingException {

		// Every returned attribute that matches a configured name, plain or language-tagged, adds
		// a name in that attribute's language; with none found a (null, null) name is added.
		String ldapAttr = (String)thePropertyMapping.get("name");
		if (ldapAttr != null) {
			boolean hasValue = false;
			NamingEnumeration ids = theAttributes.getIDs();
			while (ids.hasMore()) {
				String attrName = (String)ids.next();
				if (attributeMatch(attrName, ldapAttr)) {
					Attribute attr = theAttributes.get(attrName);
					theBaseClass.addName(getAttributeLanguage(attrName), (String)attr.get());
					hasValue = true;
				}
			}
			if (!hasValue) {
				theBaseClass.addName(null, null);
			}
		}
	}

	/**
	 * For "cn;lang-fr" the separator is at index 2 and the locale text starts at 8, giving "fr".
	 * No separator, a separator at index 0, or nothing after it gives null.
	 */
	private Locale getAttributeLanguage(String theAttributeID) {
		
		Locale locale = null;
		
		int langStart = theAttributeID.indexOf(LANG_SEPARATOR);
		if (langStart > 0) {
			int localeStart = langStart + LANG_SEPARATOR.length();
			if (localeStart < theAttributeID.length()) {
				locale = new Locale(theAttributeID.substring(localeStart));
			}
		}
		
		return locale;
	}

	private Attribute getPropertyValue(String theProperty, Attributes theAttributes, Map thePropertyMapping)
			throws NamingException {
		
		Attribute retval = null;
		
		if (isPartOfResult(theProperty, thePropertyMapping)) {
			String ldapAttr = (String)thePropertyMapping.get(theProperty);
			if (ldapAttr != null) {
				// Each configured attribute name is tried in order, and the first one present is
				// used.
				String[] tokens = ldapAttr.split(CONFIG_STRING_DELIMITER);
				// If none of the listed attributes was returned, the result is null.
				for (int i = 0; i < tokens.length && retval == null; i++) {
					retval = theAttributes.get(tokens[i].trim());
				}
			}
		}

		return retval;
	}
	
	/**
	 * Union of the caller's extra attributes, the CAMID attribute, "objectclass" and the mapped
	 * attributes; the set removes duplicates and the array order is unspecified.
	 */
	String[] getReturningAttributes(Set theAdditionalAttributes) {

		HashSet returningAttributes = new HashSet();

		if (theAdditionalAttributes != null) {
			returningAttributes.addAll(theAdditionalAttributes);
		}

		addLdapAttributes(returningAttributes, properties);

		return (String [])returningAttributes.toArray(new String[0]);
	}
	
	/**
	 * Empty means the search starts at the context itself; subclasses may override this to start
	 * elsewhere.
	 */
	protected String getSearchBase(LdapContext theContext) throws NamingException {

		return "";
	}
	
	private SearchControls getSearchControls(Set theAdditionalAttributes) {
		
		SearchControls searchControls = new SearchControls();
		searchControls.setSearchScope(searchScope);
		searchControls.setReturningAttributes(getReturningAttributes(theAdditionalAttributes));
		searchControls.setTimeLimit(namespaceConfiguration.getSearchTimeLimit().intValue() * SEC_TO_MS_MULTIPLIER);
		// The configured size limit caps how many entries the search returns.
		searchControls.setCountLimit(namespaceConfiguration.getSearchSizeLimit().intValue());
		
		return searchControls;
	}
	
	String getSearchFilter() {

		return searchFilter;
	}
	
	/**
	 * The object ID is the type identifier, ":" and a value taken from the CAMID attribute: the
	 * entry name when that attribute is "dn" (exact case), the converted GUID for objectGUID (any
	 * case), or otherwise the first value of that attribute, which must then be present.
	 */
	private SearchPath getSearchPath(String theEntryName, Attributes theAttributes, String theObjectType)
		throws LocalizableException, NamingException {
		
		String namespaceID = namespaceConfiguration.getID();
		String objectID = null;
		String camidAttribute = namespaceConfiguration.getCAMIDAttribute();
		if (camidAttribute.equals(DN_ATTRIBUTE)) {
			objectID = ObjectTypeDeterminer.getObjectTypeIdentifier(theObjectType) +
				CAMID_OBJECT_TYPE_SEPARATOR + theEntryName;
		} else if (camidAttribute.equalsIgnoreCase(OBJECT_GUID_ATTRIBUTE)) {
			objectID = ObjectTypeDeterminer.getObjectTypeIdentifier(theObjectType) +
			CAMID_OBJECT_TYPE_SEPARATOR + LdapUtil.getGuidCAMID(theAttributes.get(camidAttribute));
		} else {
			//sAMAccountName or other attribute used as is
			objectID = ObjectTypeDeterminer.getObjectTypeIdentifier(theObjectType) + CAMID_OBJECT_TYPE_SEPARATOR +
				(String)theAttributes.get(camidAttribute).get();
		}
		
		return new SearchPathImpl(namespaceID, objectID);
	}
	
	int getSearchScope() {

		return searchScope;
	}

	/**
	 * True only when the property is requested, or "*" is, and the mapping has a key for it;
	 * requesting "email" with no "email" mapping gives false.
	 */
	private boolean isPartOfResult(String theProperty, Map thePropertyMapping) {
		
		return ((properties.contains("*") || properties.contains(theProperty)) &&
				thePropertyMapping.containsKey(theProperty));
	}
	
	public void run(LdapContext theContext, QueryOptions theQueryOptions, QueryResult theResult,
			Set theAddtionalAttributes)
		throws SoapFaultException {

		try {
			String searchBase = getSearchBase(theContext);
			NamingEnumeration enumeration = theContext.search(searchBase, searchFilter,
																getSearchControls(theAddtionalAttributes));
			// Full DN of the search base, used below to turn relative hit names into absolute
			// ones.
			String fullDN = LdapUtil.getFullDN(theContext, theContext.getNameInNamespace(), searchBase);
			while (enumeration.hasMoreElements()) {
				//objects keep relative path, set the name as full default
				SearchResult result = (SearchResult)enumeration.next(); 
				// The absolute name is set before the search path is built, so a "dn"-based object
				// ID uses the full DN.
				setAbsoluteName(theContext, result, fullDN);
				String theObjectType = namespaceConfiguration.getObjectTypeDeterminer().getObjectType(result);
				SearchPath searchPath = getSearchPath(result.getName(), result.getAttributes(), theObjectType);
				// An entry already present under the same path is updated in place and not added a
				// second time.
				BaseClass object = theResult.get(searchPath);
				boolean isNewObject = (object == null);
				if (isNewObject) {
					object = theResult.create(searchPath, objectClass);
				}
				setObjectProperties(object, result.getAttributes());
				// RelativeQuery reads the SearchResult back from here.
				object.setUserData(result);
				if (isNewObject) {
					theResult.add(object);
				}
			}
		} catch (NamingException e) {
			// Any failure stops the enumeration; objects already added stay in the result.
			throw new InternalErrorException(ACTOR , e);
		} catch (LocalizableException e) {
			throw new InternalErrorException(ACTOR , e);
		}
	}

	/**
	 * Only relative names are rewritten, to the full DN under the search base, and then marked
	 * absolute.
	 */
	private void setAbsoluteName(LdapContext context, SearchResult theSearchResult, String searchBase) {
		if (theSearchResult.isRelative()) {
			String fullDn = LdapUtil.getFullDN(context, searchBase, theSearchResult.getName());
			theSearchResult.setName(fullDn);
			theSearchResult.setRelative(false);
		}
	}

	/**
	 * Each field is set only when it is part of the result; when it is requested but no mapped
	 * attribute was returned, the setter receives null explicitly. Locales are built from the raw
	 * attribute string.
	 */
	private void setAccountProperties(Account theAccount, Attributes theAttributes, Map thePropertyMapping)
		throws NamingException {
		
		Attribute attr = null;
		
		if (isPartOfResult("businessPhone", thePropertyMapping)) {
			String businessPhone = null;
			attr = getPropertyValue("businessPhone", theAttributes, thePropertyMapping);
			if (attr != null) {
				businessPhone = (String)attr.get();
			}
			theAccount.setBusinessPhone(businessPhone);
		}
		
		if (isPartOfResult("contentLocale", thePropertyMapping)) {
			Locale contentLocale = null;
			attr = getPropertyValue("contentLocale", theAttributes, thePropertyMapping);
			if (attr != null) {
				contentLocale = new Locale((String)attr.get()); 
			}
			theAccount.setContentLocale(contentLocale);
		}
		
		if (isPartOfResult("email", thePropertyMapping)) {
			String email = null;
			attr = getPropertyValue("email", theAttributes, thePropertyMapping);
			if (attr != null) {
				email = (String)attr.get();
			}
			theAccount.setEmail(email);
		}

		if (isPartOfResult("faxPhone", thePropertyMapping)) {
			String faxPhone = null;
			attr = getPropertyValue("faxPhone", theAttributes, thePropertyMapping);
			if (attr != null) {
				faxPhone = (String)attr.get();
			}
			theAccount.setFaxPhone(faxPhone);
		}

		if (isPartOfResult("givenName", thePropertyMapping)) {
			String givenName = null;
			attr = getPropertyValue("givenName", theAttributes, thePropertyMapping);
			if (attr != null) {
				givenName = (String)attr.get();
			}
			theAccount.setGivenName(givenName);
		}

		if (isPartOfResult("homePhone", thePropertyMapping)) {
			String homePhone = null;
			attr = getPropertyValue("homePhone", theAttributes, thePropertyMapping);
			if (attr != null) {
				homePhone = (String)attr.get();
			}
			theAccount.setHomePhone(homePhone);
		}

		if (isPartOfResult("mobilePhone", thePropertyMapping)) {
			String mobilePhone = null;
			attr = getPropertyValue("mobilePhone", theAttributes, thePropertyMapping);
			if (attr != null) {
				mobilePhone = (String)attr.get();
			}
			theAccount.setMobilePhone(mobilePhone);
		}

		if (isPartOfResult("pagerPhone", thePropertyMapping)) {
			String pagerPhone = null;
			attr = getPropertyValue("pagerPhone", theAttributes, thePropertyMapping);
			if (attr != null) {
				pagerPhone = (String)attr.get();
			}
			theAccount.setPagerPhone(pagerPhone);
		}

		if (isPartOfResult("postalAddress", thePropertyMapping)) {
			String postalAddress = null;
			attr = getPropertyValue("postalAddress", theAttributes, thePropertyMapping);
			if (attr != null) {
				postalAddress = (String)attr.get();
			}
			theAccount.setPostalAddress(postalAddress);
		}

		if (isPartOfResult("productLocale", thePropertyMapping)) {
			Locale productLocale = null;
			attr = getPropertyValue("productLocale", theAttributes, thePropertyMapping);
			if (attr != null) {
				productLocale = new Locale((String)attr.get()); 
			}
			theAccount.setProductLocale(productLocale);
		}

		if (isPartOfResult("surname", thePropertyMapping)) {
			String surname = null;
			attr = getPropertyValue("surname", theAttributes, thePropertyMapping);
			if (attr != null) {
				surname = (String)attr.get();
			}
			theAccount.setSurname(surname);
		}

		if (isPartOfResult("userName", thePropertyMapping)) {
			String username = null;
			attr = getPropertyValue("userName", theAttributes, thePropertyMapping);
			if (attr != null) {
				username = (String)attr.get();
			}
			theAccount.setUserName(username);
		}
	}

	private void setBaseClassProperties(BaseClass theBaseClass, Attributes theAttributes,  Map thePropertyMapping)
		throws NamingException, LocalizableException {

		// Requesting either "name" or "defaultName" triggers addNames, which reads only the "name"
		// mapping.
		if (isPartOfResult("name", thePropertyMapping) ||
			isPartOfResult("defaultName", thePropertyMapping)) {
			
			addNames(theBaseClass, theAttributes, thePropertyMapping);
		}
	}

	private void setObjectProperties(BaseClass theBaseClass, Attributes theAttributes)
		throws NamingException, LocalizableException {
		
		Map propertyMapping = namespaceConfiguration.getObjectPropertyMappings(objectClass);
		
		if (propertyMapping != null) {
			setBaseClassProperties(theBaseClass, theAttributes, propertyMapping);
			// Every object reaching here must be a UiClass, or the cast throws.
			setUiClassProperties((UiClass)theBaseClass, theAttributes, propertyMapping);
			if (theBaseClass instanceof Account) {
				setAccountProperties((Account)theBaseClass, theAttributes, propertyMapping);
			}
		}
	}
	
	private void setUiClassProperties(UiClass theUiClass, Attributes theAttributes, Map thePropertyMapping)
		throws NamingException {

		// Either "description" or "defaultDescription" triggers addDescriptions, which reads only
		// the "description" mapping.
		if (isPartOfResult("description", thePropertyMapping) ||
			isPartOfResult("defaultDescription", thePropertyMapping)) {
			
			addDescriptions(theUiClass, theAttributes, thePropertyMapping);
		}
	}
}
