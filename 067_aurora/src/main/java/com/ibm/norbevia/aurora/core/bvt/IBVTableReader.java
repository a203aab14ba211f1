package com.ibm.norbevia.aurora.core.bvt;

import com.ibm.norbevia.aurora.api.model.value.IValue;

import java.io.IOException;

/**
 * Provides an optionally random access read interface to a Blob Value table.
 *
 */
public interface IBVTableReader{
    
    /**
     * Indicates if this reader supports random access
     * @return true for random access
     */
    public boolean isRandomAccess();
    
    /**
     * Retrieves the row at the given index as a series of calls to each 
     * column's reader methods. 
     * 
     * @param index the row index to retrieve
     * @return the row values
     */
    public IValue[] rowAt(long index) throws IOException;
    
    /**
     * Reads the next row from the table. 
     * 
     * @return the read row, or null if no column has a value left
     */
    public IValue[] nextRow() throws IOException;
    
    /**
     * Resets back to the start of the file.
     * 
     * @throws java.io.IOException
     */
    public void reset() throws IOException;
    
    /**
     * Closes the reader and all its underlying columns.
     */
    public void close() throws IOException;
}
