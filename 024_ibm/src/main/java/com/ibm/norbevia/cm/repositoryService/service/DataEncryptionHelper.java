/*
 * Adapts an EncryptingSession to IDataEncryptionHelper by forwarding each byte array to the
 * session's matching encrypt or decrypt call and returning its result.
 */
package com.ibm.norbevia.cm.repositoryService.service;

import com.norbevia.accman.jcam.crypto.EncryptingSession;
import com.norbevia.cmutils.properties.IDataEncryptionHelper;

/**
 * Class that wraps an encryption helper interface to an instance of {@link EncryptingSession}.
 */
class DataEncryptionHelper implements IDataEncryptionHelper
{
    /**
     * Set once in the constructor; CAMCryptoHelper creates it from its factory's encrypting
     * session during initialize.
     */
    private EncryptingSession encryptingSession;

    /**
     * Constructor.
     * 
     * @param encryptingSession
     */
    DataEncryptionHelper(EncryptingSession encryptingSession)
    {
        this.encryptingSession = encryptingSession;
    }

    public byte[] decryptData(byte[] encryptedData)
        throws Exception
    {
        return this.encryptingSession.decryptData(encryptedData);
    }

    public byte[] encryptData(byte[] decryptedData)
        throws Exception
    {
        return this.encryptingSession.encryptData(decryptedData);
    }

}
