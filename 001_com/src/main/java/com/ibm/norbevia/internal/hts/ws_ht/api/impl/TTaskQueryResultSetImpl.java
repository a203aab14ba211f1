/*
 * Reads and edits the repeated row children of a task query result set held in an XmlBeans store.
 * It supports reading all rows or one by position, counting them, replacing all rows or one,
 * inserting, appending and removing. Rows are found by the one qualified name ROW$0. Methods that
 * touch the store directly first take the shared monitor() lock and call check_orphaned(), so
 * positions stay consistent across threads and a detached object fails fast.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.impl;

/**
 * An XML taskQueryResultSet(@http://www.example.org/WS-HT/api).
 *
 * This is a complex type.
 */
public class TTaskQueryResultSetImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet
{
    private static final long serialVersionUID = 1L;
    
    public TTaskQueryResultSetImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The store matches children by this exact namespace and local name, so it must agree with the
     * schema's row element.
     */
    private static final javax.xml.namespace.QName ROW$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "row");
    
    
    /**
     * Gets array of all "row" elements
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow[] getRowArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Copies every row into an array of exactly the right size; with no rows the result
            // has length zero, never null.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(ROW$0, targetList);
            com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow[] result = new com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "row" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow getRowArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow)get_store().find_element_user(ROW$0, i);
            // A null from the store means there is no row at position i; with three rows, i = 2
            // returns the last row and i = 3 throws.
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "row" element
     */
    public int sizeOfRowArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(ROW$0);
        }
    }
    
    /**
     * Sets array of all "row" element
     */
    public void setRowArray(com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow[] rowArray)
    {
    	// Rejects a detached object before the bulk helper replaces all existing rows with the
    	// array's contents.
    	check_orphaned();
        arraySetterHelper(rowArray, ROW$0);
    }
    
    /**
     * Sets ith "row" element
     */
    public void setRowArray(int i, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow row)
    {
        // Array-item mode overwrites the existing row at i instead of adding one, so
        // sizeOfRowArray() is unchanged.
        generatedSetterHelperImpl(row, ROW$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "row" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow insertNewRow(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow target = null;
            // Inserting at 0 into two rows returns the new empty row at index 0 and moves the old
            // rows to indexes 1 and 2.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow)get_store().insert_element_user(ROW$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "row" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow addNewRow()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow target = null;
            // The new row's index equals the value sizeOfRowArray() returned just before the call.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow)get_store().add_element_user(ROW$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "row" element
     */
    public void removeRow(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later rows shift down one place, so remove several rows by index from the highest
            // index down.
            get_store().remove_element(ROW$0, i);
        }
    }
}
