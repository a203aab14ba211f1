package com.norbevia.cmutils.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hashes texts with one digest algorithm. */
public class HashUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private final HashProviders provider;

    public HashUtil(HashProviders provider) {
        this.provider = provider;
    }

    /** The digest of the text's UTF-8 bytes, in lower-case hex digits. */
    public String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance(provider.getAlgorithm()).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
