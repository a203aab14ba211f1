/*
 * Reports that a size-limited stream rejected a write, carrying the limit and the total the write
 * would have reached. Extending IOException lets it be thrown from OutputStream write methods.
 */
package com.ibm.norbevia.pmpsvc.servlet;

import java.io.IOException;

public class StreamSizeExceededIOException extends IOException {
    private static final long serialVersionUID = -6745887180774470726L;
    long maxFileSize;
    long sizeAttempted;
    
    public StreamSizeExceededIOException(long maxFileSize, long sizeAttempted){
        super("exceeded max stream size of " +maxFileSize + "; attempt faile while trying to write " +sizeAttempted +" bytes");
        this.maxFileSize = maxFileSize;
        this.sizeAttempted = sizeAttempted;
    }
    public long getMaxFileSize() {
        return maxFileSize;
    }
    public long getSizeAttempted() {
        return sizeAttempted;
    }
   
    
}
