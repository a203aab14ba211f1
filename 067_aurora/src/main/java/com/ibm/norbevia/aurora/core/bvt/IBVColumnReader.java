package com.ibm.norbevia.aurora.core.bvt;

import com.ibm.norbevia.aurora.api.model.value.IValue;

import java.io.IOException;

/**
 * Optionally provides a random access read interface to a Blob Value column.
 *
 */
public interface IBVColumnReader{
    /**
     * Indicates if this column can be accessed randomly. Random access is only 
     * possible if the column was created with this option.
     * 
     * @return true if at() method will work as expected.
     */
    public boolean isRandomAccess();
    
    /**
     * Returns the value at the given index.
     * 
     * @param index
     * @return 
     */
    public IValue at(long index) throws IOException;
    /**
     * Reads the next value from the column.
     * 
     * @return the value, or null if there are no more values
     */
    public IValue next() throws IOException;
    
    /**
     * Resets back to the start of the file.
     * 
     * @throws java.io.IOException
     */
    public void reset() throws IOException;
    
    /**
     * Closes the reader.
     */
    public void close() throws IOException;
}
