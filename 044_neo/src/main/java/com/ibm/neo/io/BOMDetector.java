package com.ibm.neo.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Detects byte order marks (BOMs) at the start of a stream.
 */
public final class BOMDetector {

    /**
     * A byte order mark: the signature bytes that open text in one encoding.
     */
    public static final class BOM {
        private final String mCharsetName;
        private final byte[] mSignature;

        /**
         * Takes ints so signatures can be written as 0xff without casts; each is truncated to a
         * byte.
         */
        private BOM(String charsetName, int... signature) {
            mCharsetName = charsetName;
            mSignature = new byte[signature.length];
            for (int i = 0; i < signature.length; i++) {
                mSignature[i] = (byte) signature[i];
            }
        }

        /**
         * @return the name of the charset that this BOM announces
         */
        public String getCharsetName() {
            return mCharsetName;
        }

        /**
         * @return the size of this BOM in bytes
         */
        public int getByteLength() {
            return mSignature.length;
        }

        /**
         * length counts the bytes actually read, so a short stream never matches a longer BOM; a
         * two-byte stream ff fe gives UTF-16LE.
         */
        private boolean matches(byte[] data, int length) {
            if (mSignature.length > length) {
                return false;
            }
            for (int i = 0; i < mSignature.length; i++) {
                if (mSignature[i] != data[i]) {
                    return false;
                }
            }
            return true;
        }
    }

    // UTF-32LE (ff fe 00 00) is tried before UTF-16LE (ff fe), which it starts with.
    private static final BOM[] ALL_BOMS = {
        new BOM("UTF-32LE", 0xff, 0xfe, 0x00, 0x00),
        new BOM("UTF-32BE", 0x00, 0x00, 0xfe, 0xff),
        new BOM("GB18030", 0x84, 0x31, 0x95, 0x33),
        new BOM("UTF-8", 0xef, 0xbb, 0xbf),
        new BOM("UTF-16LE", 0xff, 0xfe),
        new BOM("UTF-16BE", 0xfe, 0xff)
    };

    private BOMDetector() {
    }

    /**
     * Looks for a BOM at the current position of the stream, which must support mark/reset. The
     * stream is reset to where it was, so a caller that wants to skip the BOM skips
     * {@link BOM#getByteLength()} bytes itself.
     *
     * @return the BOM found, or null if there is none
     */
    public static BOM detect(InputStream stream) throws IOException {
        if (!stream.markSupported()) {
            throw new IllegalArgumentException("Mark is not supported by InputStream.");
        }
        byte[] sample = new byte[4];
        // The mark limit equals the sample size, so reset stays valid after up to 4 bytes.
        stream.mark(sample.length);
        int length = 0;
        try {
            // read may return fewer bytes than asked for; keep reading until 4 bytes or end of
            // stream.
            while (length < sample.length) {
                int n = stream.read(sample, length, sample.length - length);
                if (n < 0) {
                    break;
                }
                length += n;
            }
        } finally {
            // Reset even if read throws, so the stream position is never lost.
            stream.reset();
        }
        for (BOM bom : ALL_BOMS) {
            if (bom.matches(sample, length)) {
                return bom;
            }
        }
        return null;
    }
}
