package com.ibm.norbevia.bux.utils.io;

import java.io.ByteArrayInputStream;

/**
 * Reads a range of a byte array that it shares with its writer (no copy is made), so the bytes
 * must not change while the stream is read.
 */
public class SharedByteArrayInputStream extends ByteArrayInputStream
{
    public SharedByteArrayInputStream(byte[] buf, int offset, int length)
    {
        // Reads run from offset to offset + length, which ByteArrayInputStream caps at buf.length.
        super(buf, offset, length);
    }
}
