package com.ibm.norbevia.jdbc.twc.util;

import java.io.IOException;

/**
 * Reads rows as arrays from an input.
 */
public interface RowReader extends AutoCloseable {

    /**
     * Tells if there are more rows to be read.
     * 
     * @return the flag if there are more rows to be read.
     * @throws IOException
     */
    public boolean hasMore() throws IOException;

    /**
     * Reads next row into given array
     * 
     * @param row the array to read to.
     * @return the array.
     * @throws IOException
     */
    public Object[] readArray(Object[] row) throws IOException;
    

    /**
     * Closes the reader and all underlying streams.
     */
    public void close() throws IOException;

}
