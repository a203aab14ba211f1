package com.norbevia.accman.jcam.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The secure state that travels with a passport: whether the request came from outside and
 * whether it was validated, tied to the passport by an HMAC. The token is ASCII
 * {@code EV.hmac}, E and V each 0 or 1. A new state counts as external and not validated.
 */
public class SecureStateSession {

    private final byte[] key;
    private final byte[] passport;
    private final byte[] receivedToken;
    private boolean requestExternal = true;
    private boolean requestValidated = false;

    /**
     * @param token the token a client sent back, or null for a new state
     */
    SecureStateSession(byte[] key, byte[] passport, byte[] token) {
        this.key = key;
        this.passport = passport;
        this.receivedToken = token;
        // A null or malformed token keeps the new-state flags: external and not validated.
        String text = token == null ? "" : new String(token, StandardCharsets.US_ASCII);
        if (text.matches("[01][01]\\..*")) {
            requestExternal = text.charAt(0) == '1';
            requestValidated = text.charAt(1) == '1';
        }
    }

    /** Whether the token this session was created with belongs to its passport and is unchanged. */
    public boolean verifySecureStateToken() throws CAMCryptoException {
        // The token is recomputed from the current flags, so verify before any setter changes
        // them; a flag altered in the token also changes the expected HMAC and fails the check.
        return receivedToken != null && MessageDigest.isEqual(receivedToken, getSecureStateToken());
    }

    public boolean getRequestExternal() {
        return requestExternal;
    }

    public void setRequestExternal(boolean external) {
        requestExternal = external;
    }

    public void setRequestValidated(boolean validated) {
        requestValidated = validated;
    }

    public byte[] getSecureStateToken() throws CAMCryptoException {
        String flags = (requestExternal ? "1" : "0") + (requestValidated ? "1" : "0");
        // The HMAC covers the passport, a newline and the two flag bytes; a 4-byte passport gives
        // 7 bytes.
        byte[] data = new byte[passport.length + 3];
        System.arraycopy(passport, 0, data, 0, passport.length);
        data[passport.length] = '\n';
        data[passport.length + 1] = (byte) flags.charAt(0);
        data[passport.length + 2] = (byte) flags.charAt(1);
        return (flags + "." + CAMFactory.token(CAMFactory.hmac(key, data))).getBytes(StandardCharsets.US_ASCII);
    }
}
