package com.ibm.norbevia.aurora.api.query.provider.dim;

import com.ibm.norbevia.aurora.api.query.provider.IMetadataRecord;

/**
 * A CatalogRecord represents a tuple returned from a catalog discovery query
 */
public interface ICatalogRecord extends IMetadataRecord {

	/**
	 * Field name for use with containsField or getFieldValue on this record.
	 */
	public static final String CATALOG_NAME			= "CATALOG_NAME";

	/**
	 * Same value as the CATALOG_NAME field, through a typed accessor.
	 */
	public abstract String getCatalogName();
}
