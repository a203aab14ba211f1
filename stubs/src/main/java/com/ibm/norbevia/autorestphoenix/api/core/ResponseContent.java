// Stand-in for the REST connector SDK: the body of a REST response.
package com.ibm.norbevia.autorestphoenix.api.core;

import java.nio.charset.StandardCharsets;

public class ResponseContent implements AutoCloseable
{
    private final byte[] bytes;

    public ResponseContent(byte[] bytes) { this.bytes = bytes; }

    public ResponseContent(String text) { this(text.getBytes(StandardCharsets.UTF_8)); }

    public byte[] getBytes() { return bytes; }

    @Override public void close() { }

    @Override public String toString() { return new String(bytes, StandardCharsets.UTF_8); }
}
