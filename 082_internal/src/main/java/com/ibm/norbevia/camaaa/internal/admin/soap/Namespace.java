/*
 * Declares a namespace: a UI object that also reports a provider type, capability strings, a
 * namespace format and a map of conformance properties. The CAPABILITY_ and PROVIDER_TYPE_
 * constants give fixed spellings for capability and provider type strings.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import java.util.Map;

public interface Namespace extends UiClass {
   static final String OBJECT_CLASS_VALUE = "namespace";
   static final String CAPABILITY_CASE_SENSITIVE = "caseSensitive";
   static final String CAPABILITY_CONTAINS = "contains";
   static final String CAPABILITY_EQUALS = "equals";
   static final String CAPABILITY_SORT = "sort";
   static final String CAPABILITY_STARTS_WITH = "startsWith";
   static final String CAPABILITY_ENDS_WITH = "endsWith";
   static final String CAPABILITY_NOT_BROWSABLE = "notBrowsable";

   static final String PROVIDER_TYPE_AD = "ActiveDirectory";
   static final String PROVIDER_TYPE_NORBEVIA = "Norbevia";
   public static final String PROVIDER_TYPE_CUSTOM_JAVA = "CustomJava";
   static final String PROVIDER_TYPE_LDAP = "LDAP";
   static final String PROVIDER_TYPE_LDAP_AD = "LDAP_AD";
   static final String PROVIDER_TYPE_LDAP_IBM = "LDAP_IBM";
   static final String PROVIDER_TYPE_LDAP_SUN = "LDAP_SUNONE";
   static final String PROVIDER_TYPE_NTLM = "NTLM";
   static final String PROVIDER_TYPE_SAP = "SAP";
   static final String PROVIDER_TYPE_SERIES7 = "Series7";
   public static final String PROVIDER_TYPE_SITEMINDER = "SiteMinder";
   public static final String PROVIDER_TYPE_RACF = "RACF";

   /**
    * No setter is declared for the provider type, so this interface exposes it read-only.
    */
   String getProviderType();
   String[] getCapabilities();
   String getNamespaceFormat();
   void setCapabilities(String[] theCapabilities);
   void setNamespaceFormat(String theNamespaceFormat);
   /**
    * Conformance properties are string-to-string pairs, set and read as a whole map.
    */
   void setConformanceProperties(Map<String,String> props);
   Map<String,String> getConformanceProperties();
}
