package com.ibm.norbevia.aurora.api.query.provider.tabular;

import com.ibm.norbevia.aurora.api.query.provider.IMetadataRecord;

/**
 * Contains metadata associated with tabular data providers and schemas.
 * This conforms to the JDBC DatabaseMetaData.getSchemas method.
 */
public interface ISchemaRecord extends IMetadataRecord
{
    /**
     * Value string identifying the schema name (<tt>String</tt>).
     */
    public final static String TABLE_SCHEM = "TABLE_SCHEM"; //$NON-NLS-1$ -corresponds to <tt>DatabaseMetaData.getSchemas().getString( "TABLE_SCHEM" )</tt>.
    
    /**
     * Value string identifying the catalog.
     * corresponds to <tt>TABLE_CATALOG</tt> field in <tt>DatabaseMetaData.getSchemas().getString( "TABLE_CATALOG" )</tt>.
     */
    public final static String TABLE_CATALOG = "TABLE_CATALOG"; //- corresponds to <tt>DatabaseMetaData.getSchemas().getString( "TABLE_CATALOG" )</tt>.
    
    /**
     * Returns a string identifying the schema name.
     * corresponds to <tt>TABLE_SCHEM</tt> field in <tt>DatabaseMetaData.getSchemas()</tt>.
     * 
     * @return a string identifying the schema name.
     */
    String getSchemaName();

    /**
     * Returns a string identifying the catalog.
     * corresponds to <tt>TABLE_CATALOG</tt> field in <tt>DatabaseMetaData.getSchemas()</tt>.
     * 
     * @return a string identifying the catalog.
     */
    String getCatalogName();
    
}
