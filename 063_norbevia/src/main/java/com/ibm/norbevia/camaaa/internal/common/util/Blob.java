package com.ibm.norbevia.camaaa.internal.common.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes the fields of binary blobs (policy blobs and the like): shorts and ints in
 * big-endian byte order, and strings as their UTF-8 bytes followed by one zero terminator byte.
 */
public final class Blob {

    private Blob() {
    }

    public static short getShort(byte[] blob, int offset) {
        // Masking with 0xff stops sign extension. Bytes 0x01 0xFF give 511, and unmasked they
        // would give -1. The cast makes the top bit the sign, so 0xFF 0xFE gives -2.
        return (short) (((blob[offset] & 0xff) << 8) | (blob[offset + 1] & 0xff));
    }

    /**
     * There is no bounds check. An offset within 3 bytes of the end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getInt(byte[] blob, int offset) {
        return ((blob[offset] & 0xff) << 24) | ((blob[offset + 1] & 0xff) << 16)
                | ((blob[offset + 2] & 0xff) << 8) | (blob[offset + 3] & 0xff);
    }

    /**
     * The string that starts at offset and ends before the next zero byte.
     *
     * @throws IOException when no terminator follows before the end of the blob
     */
    public static String getString(byte[] blob, int offset) throws IOException {
        int end = offset;
        while (end < blob.length && blob[end] != 0) {
            end++;
        }
        // end equal to the length means no zero byte was found. A zero byte at offset gives an
        // empty string.
        if (end >= blob.length) {
            throw new IOException("Unterminated string at offset " + offset + " of the blob");
        }
        return new String(blob, offset, end - offset, StandardCharsets.UTF_8);
    }

    public static void writeShort(OutputStream out, short value) throws IOException {
        // write(int) keeps only the low 8 bits. For -2 (0xFFFE) this writes 0xFF, then 0xFE.
        out.write((value >>> 8) & 0xff);
        out.write(value & 0xff);
    }

    public static void writeInt(OutputStream out, int value) throws IOException {
        out.write((value >>> 24) & 0xff);
        out.write((value >>> 16) & 0xff);
        out.write((value >>> 8) & 0xff);
        out.write(value & 0xff);
    }

    public static void writeUTF(OutputStream out, String value) throws IOException {
        // The value must not contain U+0000, because getString stops at the first zero byte.
        out.write(value.getBytes(StandardCharsets.UTF_8));
        out.write(0);
    }
}
