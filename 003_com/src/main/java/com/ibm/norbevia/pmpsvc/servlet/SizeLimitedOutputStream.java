/*
 * Counts bytes as they pass to the wrapped stream and refuses any write that would push the total
 * past maxSize, throwing StreamSizeExceededIOException before any of that write is forwarded. It
 * also records whether close has completed.
 */
package com.ibm.norbevia.pmpsvc.servlet;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.output.CountingOutputStream;

public class SizeLimitedOutputStream extends CountingOutputStream {

    boolean closed;
    long maxSize;
    
    public SizeLimitedOutputStream(OutputStream out, long maxSize){
        super(out);
        this.maxSize = maxSize;
        this.closed = false;
    }

    public void write(byte[] b, int off, int len) throws IOException {
        checkSizeExceeded(len);
        super.write(b, off, len);
    }

    private void checkSizeExceeded(int numberOfBytesAdded)
            throws StreamSizeExceededIOException
    {
        // A write that reaches exactly maxSize passes; e.g. with maxSize 10 and 8 bytes counted, 2
        // more bytes are allowed but 3 are rejected, reporting 11.
        int newCount = getCount() + numberOfBytesAdded;
        if(newCount > maxSize){
            throw new StreamSizeExceededIOException(maxSize, newCount);
        }
    }

    public void write(byte[] b) throws IOException {
        checkSizeExceeded(b.length);
        super.write(b);
    }

    public void write(int b) throws IOException {
        checkSizeExceeded(1);
        super.write(b);
    }

    public void close() throws IOException {
        super.close();
        closed = true;
    }
    
    /*
     * Tells whether the stream has been closed
     */
    public boolean isClosed()
    {
        return closed;
    }

}
