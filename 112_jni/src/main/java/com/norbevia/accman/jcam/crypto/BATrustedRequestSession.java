package com.norbevia.accman.jcam.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Checks the trust tokens that services send in a request header: {@code serviceID:hmac}, the
 * HMAC of the service ID under the installation's trusted-token key.
 */
public class BATrustedRequestSession {

    private final byte[] key;

    BATrustedRequestSession(byte[] key) {
        this.key = key;
    }

    /** A token that names this service: {@code serviceID:hmac}. */
    public String generateToken(String serviceID) throws CAMCryptoException {
        return serviceID + ":" + CAMFactory.token(CAMFactory.hmac(key, serviceID.getBytes(StandardCharsets.UTF_8)));
    }

    /** The service ID of a valid token; any other token throws. */
    public String getServiceIDAndVerifyToken(String token) throws CAMCryptoException {
        // The last colon splits, so a service ID may itself contain colons; at > 0 rejects a token
        // with an empty service ID.
        int at = token == null ? -1 : token.lastIndexOf(':');
        if (at > 0) {
            String serviceID = token.substring(0, at);
            byte[] expected = CAMFactory.token(CAMFactory.hmac(key, serviceID.getBytes(StandardCharsets.UTF_8)))
                    .getBytes(StandardCharsets.US_ASCII);
            // MessageDigest.isEqual does not stop at the first differing byte. An HMAC-SHA256 is
            // 32 bytes, 43 characters in the token.
            if (MessageDigest.isEqual(expected, token.substring(at + 1).getBytes(StandardCharsets.US_ASCII))) {
                return serviceID;
            }
        }
        throw new CAMCryptoException("not a valid trust token");
    }
}
