package com.norbevia.cmutils.properties;

/** Encrypts and decrypts property data (credentials and the like) with the host's keys. */
public interface IDataEncryptionHelper {
    /**
     * decryptData must undo encryptData, since Credentials relies on that round trip.
     */
    byte[] encryptData(byte[] decryptedData) throws Exception;

    byte[] decryptData(byte[] encryptedData) throws Exception;
}
