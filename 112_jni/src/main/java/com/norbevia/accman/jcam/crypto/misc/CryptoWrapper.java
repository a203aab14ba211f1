package com.norbevia.accman.jcam.crypto.misc;

import java.util.Base64;

/**
 * Base64 helpers of the CAM crypto library, byte arrays in and out.
 */
public class CryptoWrapper {

    public static byte[] encodeBase64(byte[] data) {
        // Output is plain base64 with padding and no line breaks.
        return Base64.getEncoder().encode(data);
    }

    /** Accepts MIME-style input with line breaks. */
    public static byte[] decodeBase64(byte[] data) {
        return Base64.getMimeDecoder().decode(data);
    }
}
