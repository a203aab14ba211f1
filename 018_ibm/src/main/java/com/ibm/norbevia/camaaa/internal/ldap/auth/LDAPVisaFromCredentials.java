package com.ibm.norbevia.camaaa.internal.ldap.auth;

import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.CredentialImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;

/**
 * LDAPVisaFromCredentials
 */
public class LDAPVisaFromCredentials extends LDAPVisaImpl
{
  private static final String  ACTOR = LDAPVisaFromCredentials.class.getName();

  /**
   * Restoring the object through readExternal needs a public no-arg constructor.
   */
  public LDAPVisaFromCredentials() { super(); }

  public LDAPVisaFromCredentials(LdapContext theLdapContext, String theUserDN)
    { super(theLdapContext, theUserDN); }

  /**
   * The trusted credential is the same username/password pair that retrieveCredential returns.
   */
  public Credential generateTrustedCredential() throws SoapFaultException
  {
    return getCredential();
  }

  private Credential getCredential() throws SoapFaultException
  {
    CredentialImpl credential = new CredentialImpl();

    // get the credentials
    try
    {
      // get the environment for making a connection from the initialized context
      Hashtable env = getContext().getEnvironment();

      // Get user name
      String username = (String)env.get(Context.SECURITY_PRINCIPAL);

      // Get password
      String password = (String)env.get(Context.SECURITY_CREDENTIALS);

      // A value missing from the environment is stored as a one-element array holding null.
      credential.addCredentialPair("username", new String[] { username });
      credential.addCredentialPair("password", new String[] { password });
    }
    catch (NamingException e)
    {
      // A failure to read the context environment is wrapped as an internal error tagged with this
      // class name.
      throw new InternalErrorException(ACTOR, e);
    }

    return credential;
  }

  /**
   * readExternal
   * 
   * @param in
   * @throws IOException
   * @throws ClassNotFoundException
   */
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    // read the base class data in
    super.readExternal(in);
  }

  public Credential retrieveCredential() throws SoapFaultException
  {
    return getCredential();
  }

  /**
   * writeExternal
   * 
   * @param out
   * @throws IOException
   */
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    // write out the present state
    super.writeExternal(out);
  }
}
