/*
 * Built by CAMFactory with the key derived for the "encrypt" purpose, so every session of one
 * installation shares that key and can read what another produced. It holds only that key and
 * makes a new Cipher on every call, so nothing else carries over between calls.
 * DeploymentCipherStreamSession relies on decryptData to recover its password.
 */
package com.norbevia.accman.jcam.crypto;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts data with the installation's data key: AES-GCM, the 12-byte random IV
 * first, then the ciphertext and its 16-byte tag. Changed or foreign data fails to decrypt.
 */
public class EncryptingSession {

    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final SecretKeySpec key;

    EncryptingSession(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    public byte[] encryptData(byte[] data) throws CAMCryptoException {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new random IV on every call; GCM must never reuse an IV under the same key.
            CAMFactory.RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            // getOutputSize gives the plaintext length plus the 16-byte tag, so 5 bytes of data
            // produce a 12 + 21 = 33-byte result, with the IV already in front.
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + cipher.getOutputSize(data.length));
            cipher.doFinal(data, 0, data.length, out, IV_LENGTH);
            return out;
        } catch (GeneralSecurityException e) {
            throw new CAMCryptoException("encryptData failed", e);
        }
    }

    public byte[] decryptData(byte[] data) throws CAMCryptoException {
        // 28 bytes (12 IV + 16 tag) is the shortest valid input, which is exactly what empty data
        // encrypts to; null is refused here too.
        if (data == null || data.length < IV_LENGTH + TAG_BITS / 8) {
            throw new CAMCryptoException("decryptData: the data is not encrypted data");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV comes from the first 12 bytes, and doFinal checks the tag over the rest
            // before returning any plaintext.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new CAMCryptoException("decryptData: the data was changed or not encrypted with this installation's key", e);
        }
    }
}
