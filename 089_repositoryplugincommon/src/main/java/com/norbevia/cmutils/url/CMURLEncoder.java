package com.norbevia.cmutils.url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Encodes a value for a URL path segment or query value. */
public final class CMURLEncoder {

    private CMURLEncoder() {
    }

    /** The value in UTF-8, percent-encoded (a space becomes %20). */
    public static String encode(String value) {
        try {
            // URLEncoder uses form encoding, writing a space as +. A literal + is already %2B, so
            // every + left is a space.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
