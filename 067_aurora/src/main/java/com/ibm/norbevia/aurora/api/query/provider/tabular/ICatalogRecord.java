package com.ibm.norbevia.aurora.api.query.provider.tabular;

import com.ibm.norbevia.aurora.api.query.provider.IMetadataRecord;

/**
 * Result specification for catalog discovery.
 * For the time being, this only returns the catalog designator for a database.
 * The <tt>TABLE_CAT</tt> field designates a set of tables known to the database management system.
 * This is a <em>logical partitioning</em> and not the same as a <em>physical partitioning</em> like an Essbase base partition.
 * In general, this is the database name (as returned by <tt>DatabaseMetaData.getDatabaseProductName()</tt>,
 * and there may be one or more catalogs within that database.
 *
 */
public interface ICatalogRecord extends IMetadataRecord
{
    /**
     * Field name identifying catalog.
     * Equivalent to JDBC Meta Data field <tt>DatabaseMetaData.getCatalogs().getString( "TABLE_CAT" )</tt>.
     */
    public final static String TABLE_CAT = "TABLE_CAT"; //$NON-NLS-1$ -Corresponds to <tt>DatabaseMetaData.getCatalogs().getString( "TABLE_CAT" )</tt>
    
    /**
     * The name of the catalog name corresponding to this record.
     */
    String getCatalogName();
}
