package com.ibm.norbevia.aurora.api.query.provider.tabular;

import com.ibm.norbevia.aurora.api.query.provider.IMetadataRecord;

/**
 * Contains metadata associated with the columns of a table.
 * Equivalent to JDBC DatabaseMetaData.getColumns method.
 */
public interface IColumnRecord extends IMetadataRecord
{
}
