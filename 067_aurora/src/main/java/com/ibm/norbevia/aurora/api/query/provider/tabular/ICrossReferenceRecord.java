package com.ibm.norbevia.aurora.api.query.provider.tabular;

import com.ibm.norbevia.aurora.api.query.provider.IMetadataRecord;

/**
 * Contains metadata associated with tabular data providers and column foreign key constraints.
 * Equivalent to the JDBC DatabaseMetaData.getCrossReference method.
 */
public interface ICrossReferenceRecord extends IMetadataRecord
{
    /* fields names identifying foreign keys */
    /**
     * Value string corresponding to the primary key table catalog being exported (may be <tt>
     * null</tt>).
     * corresponds to <tt>PKTABLE_CAT</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>,
     * not to be confused the Aurora concept of <tt>IPhysicalModel</tt>.
     */
    public final static String PKTABLE_CAT = "PKTABLE_CAT";
    
    /**
     * Value string corresponding to the primary key table schema being exported (may be <tt
     * >null</tt>).
     * corresponds to <tt>PKTABLE_SCHEM</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>
     */
    public final static String PKTABLE_SCHEM = "PKTABLE_SCHEM";
    
    /**
     * Value string corresponding to the primary key table being exported (may be <tt>null</tt>).
     * corresponds to <tt>PKTABLE_NAME</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>
     */
    public final static String PKTABLE_NAME = "PKTABLE_NAME";
    
    /**
     * Value string corresponding to the primary key column being exported (may be <tt>null</tt>).
     * corresponds to <tt>PKCOLUMN_NAME</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>
     */
    public final static String PKCOLUMN_NAME = "PKCOLUMN_NAME";
    
    /**
     * Value string corresponding to the foreign key table catalog (may be <tt>
     * null</tt>).
     * corresponds to <tt>FKTABLE_CAT</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>
     */
    public final static String FKTABLE_CAT = "FKTABLE_CAT";
    
    /**
     * Value string corresponding to the foreign key table schema (may be <tt
     * >null</tt>).
     * corresponds to <tt>FKTABLE_SCHEM</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>
     */
    public final static String FKTABLE_SCHEM = "FKTABLE_SCHEM";
    
    /**
     * Value string corresponding to the foreign key table name (may be <tt>null</tt>).
     * corresponds to <tt>FKTABLE_NAME</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>
     */
    public final static String FKTABLE_NAME = "FKTABLE_NAME";
    
    /**
     * Value string corresponding to the foreign key column name (may be <tt>null</tt>).
     * corresponds to <tt>FKCOLUMN_NAME</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>
     */
    public final static String FKCOLUMN_NAME = "FKCOLUMN_NAME";

    /**
     * Value string corresponding to the sequence number within foreign key.
     * corresponds to <tt>KEY_SEQ</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>.
     */
    public final static String KEY_SEQ = "KEY_SEQ";
    
    /**
     * Value string corresponding to the foreign key name (may be <tt>null</tt>).
     * corresponds to <tt>FK_NAME</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>
     */
    public final static String FK_NAME = "FK_NAME";
    
    /**
     * Value string corresponding to the primary key name (may be <tt>null</tt>).
     * corresponds to <tt>PK_NAME</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>
     */
    public final static String PK_NAME = "PK_NAME";
    
    /**
     * Returns a string corresponding to the primary key table catalog being exported (may be <tt
     * >null</tt>).
     * corresponds to <tt>PKTABLE_CAT</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>
     * 
     * @return A string corresponding to the primary key table catalog being exported (may be <tt>null</tt>).
     */
    String getPKCatalogName();
    
    /**
     * Returns a string corresponding to the primary key table schema being exported (may be <tt
     * >null</tt>).
     * corresponds to <tt>PKTABLE_SCHEM</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>
     * 
     * @return A string corresponding to the primary key table schema being exported (may be <tt>null</tt>).
     */
    String getPKSchemaName();
    
    /**
     * Returns a string corresponding to the primary key table being exported (may be <tt>null</tt>).
     * corresponds to <tt>PKTABLE_NAME</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>.
     * 
     * @return A string corresponding to the primary key table being exported (may be <tt>null</tt>).
     */
    String getPKTableName();
    
    /**
     * Returns a string corresponding to the primary key column being exported (may be <tt>null</tt>).
     * corresponds to <tt>PKCOLUMN_NAME</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>.
     * 
     * @return A string corresponding to the primary key column being exported (may be <tt>null</tt>).
     */
    String getPKColumnName();
    
    /**
     * Returns a string corresponding to the foreign key table catalog (may be <tt
     * >null</tt>).
     * corresponds to <tt>FKTABLE_CAT</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>
     * 
     * @return A string corresponding to the foreign key table catalog (may be <tt>null</tt>).
     */
    String getFKCatalogName();
    
    /**
     * Returns a string corresponding to the foreign key table schema (may be <tt
     * >null</tt>).
     * corresponds to <tt>FKTABLE_SCHEM</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>
     * 
     * @return A string corresponding to the foreign key table schema (may be <tt>null</tt>).
     */
    String getFKSchemaName();
    
    /**
     * Returns a string corresponding to the foreign key table (may be <tt>null</tt>).
     * corresponds to <tt>FKTABLE_NAME</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>
     * 
     * @return A string corresponding to the foreign key table (may be <tt>null</tt>).
     */
    String getFKTableName();
    
    /**
     * Returns A string corresponding to the foreign key column (may be <tt>null</tt>).
     * corresponds to <tt>FKCOLUMN_NAME</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>
     * 
     * @return a string corresponding to the foreign key column (may be <tt>null</tt>).
     */
    String getFKColumnName();
    
    /**
     * Returns a short value corresponding to the sequence number within foreign key.
     * corresponds to <tt>KEY_SEQ</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>.
     * 
     * @return a short value corresponding to the sequence number within foreign key.
     */
    short getKeySequenceNumber();
    
    /**
     * Returns a string corresponding to the foreign key name (may be <tt>null</tt>).
     * corresponds to <tt>FK_NAME</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>.
     * 
     * @return A string corresponding to the foreign key name (may be <tt>null</tt>).
     */
    String getFKName();    
    
    /**
     * Returns A string corresponding to the primary key name (may be <tt>null</tt>).
     * corresponds to <tt>PK_NAME</tt> field in <tt>DatabaseMetaData.getCrossReference( PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME )</tt>.
     * 
     * @return A string corresponding to the primary key name (may be <tt>null</tt>).
     */
    String getPKName();    
    
}
