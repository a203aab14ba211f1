// Stand-in for the REST connector SDK: reads the values a native caller serialized (big-endian ints, UTF-8 strings with their length).
package com.ibm.norbevia.autorestphoenix.sql.rowio;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class RowInputReader implements AutoCloseable
{
    private final DataInputStream in;

    public RowInputReader(byte[] bytes, int offset, int length) { in = new DataInputStream(new ByteArrayInputStream(bytes, offset, length)); }

    public int readInt() throws IOException { return in.readInt(); }

    public byte readByte() throws IOException { return in.readByte(); }

    /** A length, then that many UTF-8 bytes; a length of -1 is null. */
    public String readString() throws IOException
    {
        int length = in.readInt();
        if (length < 0)
            return null;
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Override public void close() throws IOException { in.close(); }
}
