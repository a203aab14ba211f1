package com.ibm.norbevia.aurora.core.bvt;

import com.ibm.norbevia.aurora.api.query.data.IValueTupleIterator;

import java.io.IOException;

/**
 * A table of blob valued columns with optional random access lookup by row number
 *
 */
public interface IBVTable {

    /**
     * Indicates if this table can be accessed randomly. Random access is only 
     * possible if the columns were created with this option.
     * 
     * @return true if rowAt() method will work as expected.
     */
    public boolean isRandomAccess();
    
    /**
     * @return the number of rows added to the table.
     */
    public long numRows();

    /**
     * @return the number of columns in the table
     */
    public int numColumns();

    /**
     * @return a snapshot of all the columns in the table
     */
    public IBVColumn[] getColumns();

    /**
     * @param index the column index
     * @return the column at the given index
     */
    public IBVColumn getColumn(int index);
    
    /**
     * Returns the index of the given column.
     * 
     * @param col the column
     * @return the index of the column, or -1 if column is not found in table.
     */
    public int indexOf(IBVColumn col);
    /**
     * Creates a new column and adds it to the table
     * @return the new column
     */
    public IBVColumn newColumn();

    /**
     * Drops the column at the given index from the table. Clears any files on 
     * disk associated with the column.
     * 
     * @param index the column index
     */
    public void dropColumn(int index);
    
    /**
     * Drops the given column from the table. Clears any files on 
     * disk associated with the column.
     * 
     * @param col the column
     * @throws RuntimeException if column is not found in table.
     */
    public void dropColumn(IBVColumn col);

    /**
     * Creates a new table appender.
     * 
     * @return the new appender
     */
    public IBVTableAppender openAppender() throws IOException;

    /**
     * Creates a new table reader.
     * @return the new reader 
     */
    public IBVTableReader openReader() throws IOException;
    
    /**
     * Convenience method to open a value iterator on the table.
     * 
     * @return 
     * @throws java.io.IOException 
     */
    public IValueTupleIterator openIterator() throws IOException;

    
    /**
     * Clears all data in the table's columns. Columns are still allocated and 
     * appenders may be reopened.
     * 
     * @throws java.io.IOException 
     */
    public void clear() throws IOException;
    
    /**
     * Deallocates the table. No appenders may be reopened after this method is called.
     */
    public void dispose();
}
