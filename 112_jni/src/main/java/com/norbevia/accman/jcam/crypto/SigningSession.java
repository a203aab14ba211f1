package com.norbevia.accman.jcam.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes data on behalf of one service, and signs and verifies data with the installation's
 * signing key (HMAC-SHA256).
 */
public class SigningSession
{
    private final byte[] m_serviceID;
    private final byte[] m_key;

    /**
     * serviceID must not be null; only its UTF-8 bytes are kept.
     */
    SigningSession(String serviceID, byte[] key)
    {
        m_serviceID = serviceID.getBytes(StandardCharsets.UTF_8);
        m_key = key;
    }

    /**
     * SHA-256 over the service id and the data, so equal data gives equal hashes within a service
     * and different ones across services.
     */
    public byte[] hash(byte[] data) throws CAMCryptoException
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(m_serviceID);
            // A zero byte ends the service ID before the data is hashed.
            md.update((byte) 0);
            return md.digest(data);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new CAMCryptoException("SHA-256 is not available", e);
        }
    }

    /** The HMAC digest that hmacVerify accepts for this data. */
    public byte[] hmacSign(byte[] data) throws CAMCryptoException
    {
        return CAMFactory.hmac(m_key, data);
    }

    /** Whether the digest is the HMAC of exactly this data. */
    public boolean hmacVerify(byte[] digest, byte[] data) throws CAMCryptoException
    {
        // MessageDigest.isEqual takes the same time wherever the bytes differ; a digest of another
        // length is simply unequal.
        return MessageDigest.isEqual(hmacSign(data), digest);
    }
}
