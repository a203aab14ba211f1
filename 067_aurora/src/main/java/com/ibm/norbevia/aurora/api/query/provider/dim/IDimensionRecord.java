/*
 * Dimension discovery rows expose the owning catalog and cube, the dimension's names and caption,
 * its position, size, type and default hierarchy; the constants match these fields by name for the
 * generic record lookups.
 */
package com.ibm.norbevia.aurora.api.query.provider.dim;

import com.ibm.norbevia.aurora.api.query.provider.IMetadataRecord;

/**
 * A DimensionRecord represents a tuple returned from a dimension discovery query
 */
public interface IDimensionRecord extends IMetadataRecord {

	public static final String CATALOG_NAME					= "CATALOG_NAME";
	public static final String CUBE_NAME					= "CUBE_NAME";
	
	public static final String DIMENSION_NAME				= "DIMENSION_NAME";
	public static final String DIMENSION_UNIQUE_NAME		= "DIMENSION_UNIQUE_NAME";
	public static final String DIMENSION_CAPTION			= "DIMENSION_CAPTION";
	
	public static final String DIMENSION_ORDINAL			= "DIMENSION_ORDINAL";
	public static final String DIMENSION_TYPE				= "DIMENSION_TYPE";
	public static final String DIMENSION_CARDINALITY		= "DIMENSION_CARDINALITY";

	public static final String DEFAULT_HIERARCHY			= "DEFAULT_HIERARCHY";

	public abstract String getCatalogName();
	
	public abstract String getCubeName();
	
	public abstract String getName();

	public abstract String getUniqueName();

	public abstract String getCaption();

	/**
	 * Ordinal is an int while cardinality is a long, so member counts above the int range can be
	 * represented.
	 */
	public abstract int getOrdinal();

	public abstract long getCardinality();
	
	/**
	 * The type is one of the EDimensionType codes, with UNKNOWN among them.
	 */
	public abstract EDimensionType getDimensionType();
	
	public abstract String getDefaultHierarchy();
}
