package com.ibm.norbevia.aurora.core.bvt;

import com.ibm.norbevia.aurora.api.query.data.IValueIterator;

import java.io.IOException;

/**
 * A blob valued column stores values in a binary form
 *
 */
public interface IBVColumn{
    /**
     * @return true if the column supports random access (i.e. reader positions
     * and seeking)    
     */
    public boolean isRandomAccess();
    
    /**
     * @return the number of records added to the column.
     */
    public long getRecordCount();
    
    /**
     * Creates a new column appender. Only one column appender should
     * exist at one time for a given instance of a column. However, an arbitrary
     * number of column readers can exist at once.
     * 
     * @return the new appender
     * @throws java.io.IOException 
     */
    public IBVColumnAppender openAppender() throws IOException;

    /**
     * Creates a new column reader.
     * @return the new reader 
     */
    public IBVColumnReader openReader() throws IOException;  
    
    /**
     * Convenience method to open a value iterator on the column.
     * 
     * @return 
     * @throws java.io.IOException 
     */
    public IValueIterator openIterator() throws IOException;
    
    /**
     * Sets the contents of this column to be the contents of the given column.
     * 
     * @param source the source column
     */
    public void copyFrom(IBVColumn source) throws IOException;
    
    /**
     * Clears all contents of the column. Column data is still allocated and 
     * appenders may be reopened.
     * 
     * @throws java.io.IOException 
     */
    public void clear() throws IOException;
    
    /**
     * Deallocates the column. No appenders may be reopened after this method is called.
     */
    public void dispose();
}
