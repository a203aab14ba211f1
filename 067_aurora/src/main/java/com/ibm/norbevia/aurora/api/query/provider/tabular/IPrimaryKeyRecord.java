package com.ibm.norbevia.aurora.api.query.provider.tabular;

import com.ibm.norbevia.aurora.api.query.provider.IMetadataRecord;

/**
 * Contains metadata associated with database primary key.
 * Equivalent to JDBC DatabaseMetaData.getPrimaryKeys method.
 */
public interface IPrimaryKeyRecord extends IMetadataRecord
{
    /**
     * Field name identifying catalog.
     * Equivalent to JDBC Meta Data field <tt>DatabaseMetaData.getCatalogs().getString( "TABLE_CAT" )</tt>.
     */
    public final static String TABLE_CAT = "TABLE_CAT"; //$NON-NLS-1$ - Corresponds to <tt>DatabaseMetaData.getCatalogs().getString( "TABLE_CAT" )</tt>
    
    /**
     * Field name identifying schema.
     * Equivalent to JDBC Meta Data field <tt>DatabaseMetaData.getSchemas().getString( "TABLE_SCHEM" )</tt>.
     */
    public final static String TABLE_SCHEM = "TABLE_SCHEM"; //-  corresponds to <tt>DatabaseMetaData.getSchemas().getString( "TABLE_SCHEM" )</tt>.
    
    /**
     * Field name identifying table.
     * Equivalent to JDBC Meta Data field <tt>DatabaseMetaData.getTables().getString( "TABLE_NAME" )</tt>.
     */
    public final static String TABLE_NAME = "TABLE_NAME"; // - corresponds to <tt>DatabaseMetaData.getTables().getString( "TABLE_NAME" )</tt>
    
    /**
     * Field name identifying a column for this table.
     */
    public final static String COLUMN_NAME = "COLUMN_NAME"; // - corresponds to <tt>DatabaseMetaData.getColumns().getString( "COLUMN_NAME" )</tt>
    
    /**
     * value string describing the sequence number (returns <tt>short</tt>) within the primary key
     * corresponds to <tt>KEY_SEQ</tt> field in <tt>DatabaseMetaData.getPrimaryKeys( TABLE_CAT, TABLE_SCHEM, TABLE_NAME )</tt>.
     */
    public final static String KEY_SEQ = "KEY_SEQ"; // - corresponds to <tt>DatabaseMetaData.getPrimaryKeys().getString( "KEY_SEQ" )</tt>
    
    /**
     * Value string identifying the key constraint name (may be <tt>null</tt>)
     * corresponds to <tt>PK_NAME</tt> field in <tt>DatabaseMetaData.getPrimaryKeys(TABLE_CAT, TABLE_SCHEM, TABLE_NAME )</tt>.
     */
    public final static String PK_NAME = "PK_NAME"; // - corresponds to <tt>DatabaseMetaData.getPrimaryKeys().getString( "PK_NAME" )</tt>
    
    /**
     * Returns a string identifying the table's catalog (may be <tt>null</tt>)
     * corresponds to <tt>TABLE_CAT</tt> field in <tt>DatabaseMetaData.getPrimaryKeys(TABLE_CAT, TABLE_SCHEM, TABLE_NAME )</tt>.
     * 
     * @return a string identifying the table's catalog (may be <tt>null</tt>)
     */
    String getCatalogName();
    
    /**
     * Returns a string identifying the table's schema (may be <tt>null</tt>)
     * corresponds to <tt>TABLE_SCHEM</tt> field in <tt>DatabaseMetaData.getPrimaryKeys(TABLE_CAT, TABLE_SCHEM, TABLE_NAME )</tt>.
     * 
     * @return a string identifying the table's schema (may be <tt>null</tt>)
     */
    String getSchemaName();
    
    /**
     * Returns a string identifying the table's table (may be <tt>null</tt>)
     * corresponds to <tt>TABLE_NAME</tt> field in <tt>DatabaseMetaData.getPrimaryKeys(TABLE_CAT, TABLE_SCHEM, TABLE_NAME )</tt>.
     * 
     * @return a string identifying the table's table (may be <tt>null</tt>)
     */
    String getTableName();
    
    /**
     * Returns a string identifying the table's column (may be <tt>null</tt>)
     * corresponds to <tt>COLUMN_NAME</tt> field in <tt>DatabaseMetaData.getPrimaryKeys(TABLE_CAT, TABLE_SCHEM, TABLE_NAME )</tt>.
     * 
     * @return a string identifying the table's column (may be <tt>null</tt>)
     */
    String getColumnName();
    
    /**
     * Returns the sequence number (returns <tt>short</tt>) within the primary key
     * corresponds to <tt>KEY_SEQ</tt> field in <tt>DatabaseMetaData.getPrimaryKeys( TABLE_CAT, TABLE_SCHEM, TABLE_NAME )</tt>.
     * 
     * @return the sequence number within the primary key
     */
    short getKeySequenceNumber();
    
    /**
     * Returns the identifying the key constraint name (may be <tt>null</tt>)
     * corresponds to <tt>PK_NAME</tt> field in <tt>DatabaseMetaData.getPrimaryKeys(TABLE_CAT, TABLE_SCHEM, TABLE_NAME )</tt>.
     * 
     * @return the identifying the key constraint name (may be <tt>null</tt>)
     */
    String getPKName();
    
}
