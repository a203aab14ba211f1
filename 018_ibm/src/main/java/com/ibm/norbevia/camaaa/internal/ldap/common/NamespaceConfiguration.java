package com.ibm.norbevia.camaaa.internal.ldap.common;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.ldap.admin.ObjectTypeDeterminer;

import java.util.Map;

import javax.naming.NamingException;
import javax.naming.ldap.Control;
import javax.naming.ldap.LdapContext;

/**
 * Representation of the LDAP namespace configuration. Designed for use when you
 * have a namespace ID that maps to and LDAP namespace and needs to look up the
 * configuration information about that namespace and provide it in a format
 * more useful to the LDAP system.
 */

public interface NamespaceConfiguration {

  /**
   * Used to specify LDAP over SSL connections.
   */
  public boolean isSslEnabled();

  /**
   * Returns the LDAP attribute used to build the CAMID of an object.
   */
  public String getCAMIDAttribute();

  /**
   * This interface defines constants up, so that the class implementing this
   * interface does not have to include them. Defines the types of account
   * objectTypes used to indicate the SearchFilters are used for an Account
   * object.
   */
  public static final String ACCOUNT = "account";

  /**
   * Defines the type of group objectTypes used to indicate the SearchFilters
   * are used for a Group object.
   */
  public static final String GROUP = "group";

  /**
   * This interface defines constants up, so that the class implementing this
   * interface does not have to include them. Defines the types of namespace
   * folder types used to indicate the SearchFilters are used for an
   * NamespaceFolder object.
   */
  public static final String NAMESPACE_FOLDER = "namespaceFolder";

  /**
   * This interface defines constants up, so that the class implementing this
   * interface does not have to include them. Defines the types of distribution
   * list types used to indicate the SearchFilters are used for a
   * DistributionList object.
   */
  public static final String DISTRIBUTION_LIST = "distributionList";

  /**
   * Get the ID of the namespace.
   * 
   * @return The ID of the namespace.
   * @exception LocalizableException
   */
  public String getID() throws LocalizableException;

  /**
   * Returns the credential DN of the context used when reading information from
   * the LDAP repository. If anonymous bind is being used then this parameter
   * returns null.
   * 
   * @return Credential DN or null.
   * 
   * @exception LocalizableException
   *              Thrown if there is an error reading the namespace configuration
   *              info.
   */
  public String getBindCredentialDn() throws LocalizableException;

  /**
   * @return the ObjectTypeDeterminer associated with this namespace.
   */
  public ObjectTypeDeterminer getObjectTypeDeterminer();

  /**
   * Returns the credential password of the context used when reading
   * information from the LDAP repository. If anonymous bind is being used then
   * this parameter returns null.
   * 
   * @return Credential password or null.
   * 
   * @exception LocalizableException
   *              Thrown if there is an error reading the namespace configuration
   *              info.
   */
  public String getBindCredentialPassword() throws LocalizableException;

  /**
   * This retrieves the list of server names. Each server name is a string
   * containing one or more space delimited host-ports.
   * 
   * @return List of Servers.
   * 
   * @exception LocalizableException
   *              Thrown if there is an error reading the namespace configuration
   *              info.
   */
  public String getServerBaseDNUrls() throws LocalizableException;

  /**
   * Retrieves the base dn for the server.
   * 
   * @return The base DN.
   * @exception LocalizableException
   */
  public String getBaseDN() throws LocalizableException;

  /**
   * This method will retrieve a context from the namespace connection which can
   * then be used to retrieve information about the namespace.
   * 
   * @return Context. If null was returned then there was an error and a
   *         NamingException occured. The caller should throw a
   *         LocalizableException.
   * @exception NamingException
   *              Error occured trying to get a connection to the namespace.
   * @exception LocalizableException
   *              Thrown if there is an error reading the namespace configuration
   *              info.
   */
  public LdapContext getContext(Control[] ldapControls) throws NamingException,
      LocalizableException;

  /**
   * This method will retrieve a context from the namespace connection which can
   * then be used to retrieve information about the namespace. This form of the
   * method allows for a different credential DN and password to be passed in.
   * This is the method that should be used for bind, since the credential DN
   * and password may be different during this step.
   * 
   * @param theCredentialDn
   *          The Credential DN to bind as, can be null.
   * @param theCredentialPassword
   *          The Credential Password to bind as. This can be null even if the
   *          credential DN is not. This occurs in a security policy situation.
   * 
   * @return Context. If null was returned then there was an error and a
   *         NamingException occured. The caller should throw a
   *         LocalizableException.
   * @exception NamingException
   *              Error occured trying to get a connection to the namespace.
   * @exception LocalizableException
   *              Thrown if there is an error reading the namespace configuration
   *              info.
   */
  public LdapContext getContext(String theCredentialDn,
      String theCredentialPassword, Control[] ldapControls)
      throws NamingException, LocalizableException;

  /**
   * This method will retrieve a root DSE context from the namespace connection which can
   * then be used to retrieve information about the namespace.
   * 
   * @return Root DSE Context. If null was returned then there was an error and a
   *         NamingException occured. The caller should throw a
   *         LocalizableException.
   * @exception NamingException
   *              Error occured trying to get a connection to the namespace.
   * @exception LocalizableException
   *              Thrown if there is an error reading the namespace configuration
   *              info.
   */
  public LdapContext getRootDSEContext() throws NamingException, LocalizableException;

  /*
   * This retrieves the list of server names. Each server name is a string
   * containing one or more space delimited host-ports. This function differs
   * from the getServerBaseDNUrls in that it returns only the servers part of
   * the URL.
   * 
   * @return List of Servers.
   * 
   * @exception LocalizableException Thrown if there is an error reading the
   * namespace configuration info.
   */
  public String getServerRootDSEUrl() throws LocalizableException;

  /**
   * This method allows the user to query if the namespace supports an empty
   * password meaning anonymous.
   * 
   * @return True if an empty password string would mean an anonymous bind is to
   *         be performed.
   * @exception LocalizableException
   */
  public boolean isEmptyPasswordAllowed() throws LocalizableException;

  /**
   * Returns the list of objectClasses that can be used with this type of
   * object. If there are no object classes defined it returns null.
   * 
   * @param theObjectType
   *          Type of object for the user match list is to apply to.
   * 
   * @return objectClasses Determines if there are object classes associated
   *         with the criteria objectOfType. If there are the object class list
   *         is returned, otherwise a null is returned.
   */
  public String[] getObjectClasses(String theObjectType);

  /**
   * Returns the objectClass filter for the specified object type, or null if
   * not defined.
   * 
   * @param theObjectType
   *          Type of object for the user match list is to apply to.
   * 
   * @return objectClass filter. Null if not present.
   */
  public String getObjectClassFilter(String theObjectType);

  /**
   * Returns a map of object property mappings (keyed with the source property
   * name and with a string as the target property names).
   * 
   * @param theObjectType
   *          Type of object for the user match list is to apply to.
   * 
   * @return Map of object property mappings. Key and Value are of type String.
   */
  public Map getObjectPropertyMappings(String theObjectType);

  /**
   * This is the method used to retrieve the list of account parameters used to
   * connect to the account. These parameters are returned as a map in which the
   * key is the parameter name and the values are each of type String. Note, if
   * no account parameters are configured then an empty map is returned, null is
   * never returned.
   * 
   * @return Account parameters. Keys and Values are of type String.
   */
  public Map getAccountParameters();

  /*
   * Get Connection Time out.
   */
  public Integer getConnectionTimeout();

  /*
   * Get Search Time Limit.
   */
  public Integer getSearchTimeLimit();

  /*
   * Get Search Size Limit.
   */
  public Integer getSearchSizeLimit();

  /*
   * Get Referral Hops.
   */
  public Integer getReferralHops();

}
