package com.ibm.norbevia.camaaa.internal.ldap.common;

/**
 * Holds only static constants; the private constructor keeps it from being instantiated.
 */
public final class LdapConstants {
  
  /**
   * This constructor is private to prevent instantiation of the class.
   */
  private LdapConstants() {
  }

  /**
   * Constant to indicate search scope is the base DN only.
   */
  public static final int SCOPE_BASE = 0;

  /**
   * Constant to indicate search scope is one level below the base DN.
   */
  public static final int SCOPE_ONE = 1;

  /**
   * Constant to indicate search scope is the base DN and all subtrees below it.
   */
  public static final int SCOPE_SUB = 2;

  /**
   * Prefix for the keys stored in the context environment.
   */
  private static final String CONSTANTS_PREFIX = "com.ibm.norbevia.camaaa.internal.ldap.common.LdapConstants:";

  /**
   * Value used in the context environment to store the current LDAP Context.
   */
  public static final String LDAP_CONTEXT = CONSTANTS_PREFIX + "LDAP_CONTEXT";

  /**
   * Value used in the context environment to store the current LDAP attributes.
   */
  public static final String LDAP_ATTRIBUTES = CONSTANTS_PREFIX
      + "LDAP_ATTRIBUTES";

}
