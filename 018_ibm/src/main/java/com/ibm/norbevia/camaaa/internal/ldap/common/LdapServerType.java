/*
 * Declares shared constants for telling LDAP directory servers apart (OID prefixes, a capability
 * value, root DSE attribute names and integer server codes) and one method through which an
 * implementer reports a server code.
 */
package com.ibm.norbevia.camaaa.internal.ldap.common;

public interface LdapServerType {
  public static final String NETSCAPE_OID = "2.16.840.1.113730";
  public static final String MICROSOFT_OID = "1.2.840.113556";
  public static final String TIVIOLI_OID = "1.3.18.0";

  public static final String ADAM_CAPABILITY = "1.2.840.113556.1.4.1851";

  public static final String NETSCAPE_MD_SUFFIX = "netscapemdsuffix";
  public static final String SCHEMA_NAMING_CONTEXT = "schemanamingcontext";
  public static final String SUPPORTED_CAPABILITIES = "supportedCapabilities";
  public static final String VENDOR_NAME = "vendorname";
  public static final String SUPPORTED_CONTROL = "supportedcontrol";
  /**
   * Built from the five attribute-name constants above, in this order, so changing one of those
   * values also changes this list.
   */
  public static final String[] SERVER_TYPE_ATTRIBUTES = {NETSCAPE_MD_SUFFIX,
      SCHEMA_NAMING_CONTEXT, SUPPORTED_CAPABILITIES, VENDOR_NAME,
      SUPPORTED_CONTROL};

  public static final String IBM = "International Business Machines (IBM)";
  
  public static final String SCHEMA_CONTEXT = "CN=Schema,CN=Configuration";

  /**
   * Distinct integer codes from 0 to 4 that a getDirectoryServerType result can be compared
   * against.
   */
  public static final int LDAP_SERVER_UNKNOW = 0;
  public static final int LDAP_SERVER_ACTIVE_DIRECTORY = 1;
  public static final int LDAP_SERVER_SUNON = 2;
  public static final int LDAP_SERVER_IBM_TIVIOLI = 3;
  public static final int LDAP_SERVER_ADAM = 4;

  /**
   * The only abstract method; fields declared in an interface are implicitly public static final,
   * so implementers can use these constants without qualifying them.
   */
  public int getDirectoryServerType();
}
