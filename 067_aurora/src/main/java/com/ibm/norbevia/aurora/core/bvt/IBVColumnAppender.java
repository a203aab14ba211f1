package com.ibm.norbevia.aurora.core.bvt;

import com.ibm.norbevia.aurora.api.model.value.IValue;

import java.io.IOException;

/**
 * Optionally provides a random access write interface to a Blob Value column.
 *
 */
public interface IBVColumnAppender{
    /**
     * Appends the given value to the data column and (if random access is 
     * supported) adds a key to the index pointing to the appended position.
     *  
     * @param value
     * @throws IOException 
     */
    public void append(IValue value) throws IOException;
    
    /**
     * Flush any buffered data to underlying file.
     * 
     * @throws java.io.IOException 
     */
    public void flush() throws IOException;
    
    /**
     * Closes the appender.
     */
    public void close() throws IOException;
}
