package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;

/**
 * Logon request carrying per-namespace credentials, options and role selections.
 */
public interface LogonRequest extends SoapBodyEntry
{
  /**
   * Returns an array of credentials. A credential consists of a name, which
   * indicates the namespace ID, and a value or values. The credential value or
   * values are namespace specific.
   * 
   * @return an array of credentials.
   */
  public Credential[] getCredentials();

  /**
   * Returns the credentials for a given namespace id. 
   * Note that the id is case sensitive.
   * 
   * @param anamespaceId
   */
  public Credential getCredential(String anamespaceId);

  /**
   * Returns an arbitrary array of public logon options specified in the logon
   * request
   */
  public String[] getOptions();

  /**
   * Returns a roleSelection array (rolenames prefixed by namespaceids). 
   * Note that if any of the roleSelections are namespacequalified,
   * they will be returned to Java in their qualified forms. Namespaces will NOT
   * be qualified automatically in the java facade.
   */
  public String[] getRoleSelection();
}
