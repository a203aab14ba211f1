package com.ibm.norbevia.aurora.core.bvt;

import com.ibm.norbevia.aurora.api.model.value.IValue;

import java.io.IOException;

/**
 * Provides a write interface to a Blob Value table.
 *
 */
public interface IBVTableAppender{
    /**
     * Appends the given row to the table as a series of calls to each column's
     * appenders append() method. Optionally adds entries for each column
     * in the respective index.
     * 
     * @param row the value of the row. Each index must correspond to the 
     * same column index in the underlying table
     */
    public void appendRow(IValue[] row) throws IOException;
    
    /**
     * Closes the appender and all underlying column appenders.
     */
    
    public void close() throws IOException;
}
