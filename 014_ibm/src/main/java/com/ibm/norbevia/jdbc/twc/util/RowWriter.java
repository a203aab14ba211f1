package com.ibm.norbevia.jdbc.twc.util;

import java.io.IOException;

/**
 * Writes rows out as arrays, the counterpart of RowReader; it must be closed to release the
 * underlying stream.
 */
public interface RowWriter extends AutoCloseable {

    /**
     * Writes one row from an array to the underlying stream based on format implementation.
     * 
     * @param row the input array
     */
    public void writeArray(Object[] row) throws IOException;

    /**
     * Pushes buffered rows to the underlying stream without closing it.
     */
    public void flush() throws IOException;

    public void close() throws IOException;
}
