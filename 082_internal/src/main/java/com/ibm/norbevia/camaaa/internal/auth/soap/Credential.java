package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;

/**
* Credential pair name / value. Simpler than a <code>Map</code> but more
* directly usable by client code.
*/
public interface Credential
{
  /**
   * Returns an array containing the credential names.
   * 
   * @return an array containing the credential names.
   */
  public String[] getCredentialNames();

  /**
   * Returns the value of a credential.
   * 
   * @param acredentialName
   * @return the value of a credential, useful for cases where you are expecting
   *         just a single value.
   * @throws LocalizableException if the value cannot be returned.
   */
  public String getCredentialValue(String acredentialName) throws LocalizableException;

  /**
   * Returns the values of a credential.
   * 
   * @param acredentialName
   * @return the values of a credential.
   */
  public String[] getCredentialValues(String acredentialName);
  
  /**
   *  Add a credential name and corresponding value(s).  If the specified
   *  name exists, it will be replaced with new values.
   */
  public void addCredentialPair(String anAuthorizationNamespace, String[] someValues);
}
