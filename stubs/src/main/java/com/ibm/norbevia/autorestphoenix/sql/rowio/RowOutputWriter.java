// Stand-in for the REST connector SDK: serializes values for a native caller (big-endian ints, strings and byte arrays with their length).
package com.ibm.norbevia.autorestphoenix.sql.rowio;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class RowOutputWriter implements AutoCloseable
{
    private final ByteArrayOutputStream bytes;
    private final DataOutputStream out;

    /** The buffer's size is the first capacity; it grows as needed. */
    public RowOutputWriter(byte[] buffer)
    {
        bytes = new ByteArrayOutputStream(Math.max(16, buffer.length));
        out = new DataOutputStream(bytes);
    }

    public void writeByte(int b) throws IOException { out.writeByte(b); }
    public void writeInt(int i) throws IOException { out.writeInt(i); }

    public void writeString(String s) throws IOException
    {
        if (s == null)
            out.writeInt(-1);
        else
            writeByteArray(s.getBytes(StandardCharsets.UTF_8));
    }

    public void writeByteArray(byte[] b) throws IOException
    {
        if (b == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(b.length);
        out.write(b);
    }

    public byte[] toByteArray() throws IOException
    {
        out.flush();
        return bytes.toByteArray();
    }

    @Override public void close() throws IOException { out.close(); }
}
