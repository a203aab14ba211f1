/*
 * Implements CredentialsHelper with one Credentials object built around the encryption helper
 * given to the constructor. Each of the five methods forwards its arguments to that object and
 * returns its result or passes on its exception.
 */
package com.ibm.norbevia.cm.repositoryService.service;

import com.norbevia.cmutils.properties.Credentials;
import com.norbevia.cmutils.properties.IDataEncryptionHelper;

public class CAMCredentialsHelper implements CredentialsHelper
{
    /**
     * Package-private and set only in the constructor, so one instance serves every call on this
     * helper.
     */
    Credentials credentials;
    /**
     * The helper must be initialized before use; CAMCryptoHelper hands in its own helper, which
     * stays null until initialize succeeds.
     */
    public CAMCredentialsHelper(IDataEncryptionHelper encryptionHelper)
    {
        // Built once per helper; CAMCryptoHelper.getCredentialsHelper creates a new helper, and so
        // a new Credentials, on each call.
        this.credentials = new Credentials(encryptionHelper);
    }
    public byte[] decryptCredentialsFromPropertyValue(String sEncodedEncryptedCredentials) throws Exception
    {
        return this.credentials.decryptCredentialsFromPropertyValue(sEncodedEncryptedCredentials);
    }
    public String createBasicAuthenticationCredentials(String sEncodedEncryptedCredentials) throws Exception
    {
        return this.credentials.createBasicAuthenticationCredentials(sEncodedEncryptedCredentials);
    }
    public String[] createCredentialsPropertiesFromPropertyValue(String sEncodedEncryptedCredentials) throws Exception
    {
        return this.credentials.createCredentialsPropertiesFromPropertyValue(sEncodedEncryptedCredentials);
    }
    public String createEncodedCredentials(String userName, String password) throws Exception
    {
        return this.credentials.createEncodedCredentials(userName, password);
    }
    public String[] createEncryptedCredentials(String decryptedUserName, String decryptedPassword) throws Exception
    {
        return this.credentials.createEncryptedCredentials(decryptedUserName, decryptedPassword);
    }
}
