package com.norbevia.accman.jcam.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;

/**
 * Cipher streams for deployment archives, keyed by the archive's password so that another
 * installation that knows the password can read them. Each stream starts with a random 16-byte
 * salt; the key is PBKDF2-HMAC-SHA256 of the password and that salt.
 */
public class DeploymentCipherStreamSession {

    private static final int SALT_LENGTH = 16;
    /**
     * Changing the iteration count or the salt length makes existing archives unreadable.
     */
    private static final int ITERATIONS = 65536;

    private final char[] password;

    /**
     * @param encryptedPassword the password as encryptData and then base64 left it
     */
    DeploymentCipherStreamSession(EncryptingSession session, byte[] encryptedPassword) throws CAMCryptoException {
        byte[] plain;
        try {
            plain = session.decryptData(CryptoWrapper.decodeBase64(encryptedPassword));
        } catch (IllegalArgumentException e) {
            throw new CAMCryptoException("the deployment password is not base64", e);
        }
        // one char per byte, so any bytes give the same key on every platform
        password = new String(plain, StandardCharsets.ISO_8859_1).toCharArray();
    }

    public CipherOutputStream createEncryptingOutputStream(OutputStream out) throws CAMCryptoException {
        byte[] salt = new byte[SALT_LENGTH];
        CAMFactory.RANDOM.nextBytes(salt);
        try {
            // The salt goes out in clear first; encryptingStream then writes its IV, so the stream
            // is 16 bytes of salt, 16 of IV, then the ciphertext.
            out.write(salt);
        } catch (IOException e) {
            throw new CAMCryptoException("cannot write the deployment stream", e);
        }
        return CAMFactory.encryptingStream(out, key(salt));
    }

    public CipherInputStream createDecryptingInputStream(InputStream in) throws CAMCryptoException {
        byte[] salt;
        try {
            // The salt must be read before the key can be derived; a stream shorter than 16 bytes
            // fails here.
            salt = CAMFactory.readFully(in, SALT_LENGTH);
        } catch (IOException e) {
            throw new CAMCryptoException("cannot read the deployment stream", e);
        }
        return CAMFactory.decryptingStream(in, key(salt));
    }

    private SecretKey key(byte[] salt) throws CAMCryptoException {
        try {
            // The key is derived anew for every stream, from its own salt; 256 bits gives an
            // AES-256 key.
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password, salt, ITERATIONS, 256)).getEncoded();
            return new SecretKeySpec(key, "AES");
        } catch (GeneralSecurityException e) {
            throw new CAMCryptoException("cannot derive the deployment key", e);
        }
    }
}
