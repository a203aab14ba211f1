/*
 * The credentials operations the service uses: decrypting or expanding an encoded, encrypted
 * property value, and encoding or encrypting a user name and password; every method may throw any
 * Exception.
 */
package com.ibm.norbevia.cm.repositoryService.service;

public interface CredentialsHelper
{
    public byte[] decryptCredentialsFromPropertyValue(String sEncodedEncryptedCredentials) throws Exception;
    public String createBasicAuthenticationCredentials(String sEncodedEncryptedCredentials) throws Exception;
    public String[] createCredentialsPropertiesFromPropertyValue(String sEncodedEncryptedCredentials) throws Exception;
    public String createEncodedCredentials(String userName, String password) throws Exception;
    public String[] createEncryptedCredentials(String decryptedUserName, String decryptedPassword) throws Exception;
}
