package com.norbevia.accman.jcam.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marks a request (a SOAP envelope or another XML message) as trusted by a service, and checks
 * such marks. The mark is an XML comment
 * {@code <!--CAMTrust:serviceID:hmac-->} placed before the last end tag, so that it stays
 * inside the root element; the HMAC covers the service ID and the message without the mark.
 */
public class TrustedRequestSession {

    private static final Pattern MARK = Pattern.compile("<!--CAMTrust:([^:<>]*):([A-Za-z0-9_-]+)-->");

    private final byte[] key;

    TrustedRequestSession(byte[] key) {
        this.key = key;
    }

    /** The message with the trust mark of this service (any earlier mark is replaced). */
    public byte[] setMessageTrust(String serviceID, byte[] message) throws CAMCryptoException {
        // Every existing mark is removed before signing, so the HMAC covers the bare message and a
        // re-marked message carries one mark.
        String text = MARK.matcher(latin1(message)).replaceAll("");
        // A service ID containing ':', '<' or '>' gives a mark the pattern never matches, so such
        // a message never verifies.
        String mark = "<!--CAMTrust:" + serviceID + ":" + mac(serviceID, text) + "-->";
        // The mark goes before the last end tag, so "<a><b/></a>" gets it just before "</a>";
        // without an end tag it is appended.
        int at = text.lastIndexOf("</");
        if (at < 0) {
            at = text.length();
        }
        return (text.substring(0, at) + mark + text.substring(at)).getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Whether the message carries a mark that matches its content. */
    public boolean isTrusted(byte[] message) throws CAMCryptoException {
        return getServiceID(message) != null;
    }

    /** The service that marked the message, or null when it carries no valid mark. */
    public String getServiceID(byte[] message) throws CAMCryptoException {
        String text = latin1(message);
        Matcher m = MARK.matcher(text);
        if (!m.find()) {
            return null;
        }
        // Only the first mark is taken out; the HMAC must match exactly the remaining text.
        String rest = text.substring(0, m.start()) + text.substring(m.end());
        byte[] expected = mac(m.group(1), rest).getBytes(StandardCharsets.US_ASCII);
        return MessageDigest.isEqual(expected, m.group(2).getBytes(StandardCharsets.US_ASCII)) ? m.group(1) : null;
    }

    private String mac(String serviceID, String text) throws CAMCryptoException {
        return CAMFactory.token(CAMFactory.hmac(key, latin1Bytes(serviceID + "\n" + text)));
    }

    /** One char per byte, so that any encoding of the message survives unchanged. */
    private static String latin1(byte[] data) {
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    private static byte[] latin1Bytes(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }
}
