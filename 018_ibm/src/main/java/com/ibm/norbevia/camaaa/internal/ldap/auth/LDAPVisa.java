/*
 * Extends the base visa contract with LDAP access: fetching credentials, generating a trusted
 * credential, and exposing the bound LdapContext and user DN.
 */
package com.ibm.norbevia.camaaa.internal.ldap.auth;

import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.common.Visa;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

import javax.naming.ldap.LdapContext;

/**
 * LDAPVisa interface
 */
public interface LDAPVisa extends Visa
{
  public Credential retrieveCredential() throws SoapFaultException;
  /**
   * GetUserCredentials stores this result as the request's credentials and flags them as trusted.
   */
  public Credential generateTrustedCredential() throws SoapFaultException;
  public LdapContext getContext();
  public String getUserDN();
}
