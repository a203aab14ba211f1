package com.norbevia.accman.jcam.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Issues and checks user session IDs, {@code id.expiry.hmac} in ASCII: a random ID, the expiry
 * in epoch milliseconds (-1 for none) and the HMAC of both. Verification answers 1 (valid),
 * 0 (timed out) or -1 (invalid).
 */
public class UserSessionIDSession {

    private static final int VALID = 1;
    private static final int TIMED_OUT = 0;
    private static final int INVALID = -1;
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final byte[] key;

    UserSessionIDSession(byte[] key) {
        this.key = key;
    }

    /** @param days days until it times out; negative for never */
    public byte[] generateUserSessionID(int days) throws CAMCryptoException {
        byte[] id = new byte[16];
        CAMFactory.RANDOM.nextBytes(id);
        return sessionID(CAMFactory.token(id), days);
    }

    /** The same session with a new timeout; an ID that does not verify throws. */
    public byte[] updateUserSessionID(byte[] userSessionID, int days) throws CAMCryptoException {
        // parts checks the HMAC but not the expiry, so a timed-out ID can still be renewed; the
        // random ID part is kept.
        String[] parts = parts(userSessionID);
        if (parts == null) {
            throw new CAMCryptoException("not a valid user session ID");
        }
        return sessionID(parts[0], days);
    }

    public int verifyUserSessionID(byte[] userSessionID) throws CAMCryptoException {
        String[] parts = parts(userSessionID);
        if (parts == null) {
            return INVALID;
        }
        long expiry = Long.parseLong(parts[1]);
        // An expiry of -1 never times out; an ID is still valid at exactly its expiry millisecond.
        return expiry >= 0 && System.currentTimeMillis() > expiry ? TIMED_OUT : VALID;
    }

    /**
     * 1 when the token is the one this installation derives from the user session ID, else -1.
     */
    public int verifyAuthenticityToken(byte[] authenticityToken, byte[] userSessionID) throws CAMCryptoException {
        // The "authenticity:" label keeps this HMAC apart from the session HMAC, which uses
        // "session:", so neither value passes as the other.
        byte[] expected = CAMFactory.token(CAMFactory.hmac(key, concat("authenticity:", userSessionID)))
                .getBytes(StandardCharsets.US_ASCII);
        return MessageDigest.isEqual(expected, authenticityToken) ? VALID : INVALID;
    }

    private byte[] sessionID(String id, int days) throws CAMCryptoException {
        // days * DAY is long arithmetic: 30 days adds 2,592,000,000 ms, beyond the int range.
        String body = id + "." + (days < 0 ? -1 : System.currentTimeMillis() + days * DAY);
        return (body + "." + mac(body)).getBytes(StandardCharsets.US_ASCII);
    }

    /** The ID and expiry of a session ID whose HMAC matches, else null. */
    private String[] parts(byte[] userSessionID) throws CAMCryptoException {
        String text = userSessionID == null ? "" : new String(userSessionID, StandardCharsets.US_ASCII);
        String[] parts = text.split("\\.");
        // At most 18 digits, so Long.parseLong never overflows; a null or empty ID splits into one
        // part and is rejected.
        if (parts.length != 3 || !parts[1].matches("-1|\\d{1,18}")) {
            return null;
        }
        byte[] expected = mac(parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII);
        return MessageDigest.isEqual(expected, parts[2].getBytes(StandardCharsets.US_ASCII)) ? parts : null;
    }

    private String mac(String body) throws CAMCryptoException {
        return CAMFactory.token(CAMFactory.hmac(key, concat("session:", body.getBytes(StandardCharsets.US_ASCII))));
    }

    private static byte[] concat(String label, byte[] data) {
        byte[] head = label.getBytes(StandardCharsets.US_ASCII);
        byte[] all = new byte[head.length + data.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(data, 0, all, head.length, data.length);
        return all;
    }
}
