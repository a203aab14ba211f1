package com.ibm.norbevia.aurora.api.query.provider.tabular;

import com.ibm.norbevia.aurora.api.query.provider.IMetadataRecord;

/**
 * Contains metadata associated with tabular data providers and tables.
 * This conforms to the JDBC DatabaseMetaData.getTables method.
 */
public interface ITableRecord extends IMetadataRecord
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
    public final static String TABLE_SCHEM = "TABLE_SCHEM"; //- corresponds to <tt>DatabaseMetaData.getSchemas().getString( "TABLE_SCHEM" )</tt>.
    
    /**
     * Value string identifying this table.
     * corresponds to <tt>TABLE_NAME</tt> field in <tt>DatabaseMetaData.getTables( TABLE_CAT, TABLE_SCHEM, TABLE_NAME, null )</tt>.
     */
    public final static String TABLE_NAME = "TABLE_NAME"; // - corresponds to <tt>DatabaseMetaData.getTables().getString( "TABLE_NAME" )</tt>
    
    /**
     * Value string identifying this table's type.  Some values are <tt>TABLE</tt>, <tt>VIEW</tt>
     * corresponds to <tt>TABLE_TYPE</tt> field in <tt>DatabaseMetaData.getTables( TABLE_CAT, TABLE_SCHEM, TABLE_NAME, null )</tt>.
     * Must be type <tt>String</tt>, but may be one of a list of types, depending on the DBMS.
     */
    public final static String TABLE_TYPE = "TABLE_TYPE"; //- corresponds to <tt>DatabaseMetaData.getTables().getString( "TABLE_TYPE" )</tt>
    
    /**
     * Value string identifying the table's remark (may be <tt>null</tt>).
     * corresponds to <tt>REMARKS</tt> field in <tt>DatabaseMetaData.getTables( TABLE_CAT, TABLE_SCHEM, TABLE_NAME, null )</tt>.
     */
    public final static String REMARKS = "REMARKS"; //- corresponds to <tt>DatabaseMetaData.getTables().getString( "REMARKS" )</tt>.
    
    /**
     * Returns a string identifying this table's catalog (may be <tt>null</tt>).
     * corresponds to <tt>TABLE_CAT</tt> field in <tt>DatabaseMetaData.getTables( TABLE_CAT, TABLE_SCHEM, TABLE_NAME, null )</tt>.
     * 
     * @return a string identifying this table's catalog (may be <tt>null</tt>).
     */
    String getCatalogName();
    
    /**
     * Returns a string identifying this table's schema (may be <tt>null</tt>).
     * corresponds to <tt>TABLE_SCHEM</tt> field in <tt>DatabaseMetaData.getTables( TABLE_CAT, TABLE_SCHEM, TABLE_NAME, null )</tt>.
     * 
     * @return a string identifying this table's schema (may be <tt>null</tt>).
     */
    String getSchemaName();
    
    /**
     * Returns a string identifying this table's table.
     * corresponds to <tt>TABLE_NAME</tt> field in <tt>DatabaseMetaData.getTables( TABLE_CAT, TABLE_SCHEM, TABLE_NAME, null )</tt>.
     * 
     * @return a string identifying this table's table.
     */
    String getTableName();
    
    /**
     * Returns a string identifying this table's type.
     * corresponds to <tt>TABLE_TYPE</tt> field in <tt>DatabaseMetaData.getTables( TABLE_CAT, TABLE_SCHEM, TABLE_NAME, null )</tt>.
     * 
     * @return a string identifying this table's type.
     */
    String getTableType();
    
    /**
     * Returns a string containing a description from the DBMS about this table (may be <tt>null</tt>).
     * corresponds to <tt>REMARKS</tt> field in <tt>DatabaseMetaData.getTables( TABLE_CAT, TABLE_SCHEM, TABLE_NAME, null )</tt>.
     * 
     * @return a string containing a description from the DBMS about this table (may be <tt>null</tt>).
     */
    String getRemarks();
    
}
