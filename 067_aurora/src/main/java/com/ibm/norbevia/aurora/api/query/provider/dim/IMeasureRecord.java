/*
 * Measure discovery rows place a measure within its catalog, cube, dimension, hierarchy and level,
 * then give its names, caption, data type and aggregation; the constants name these fields for the
 * generic name-based lookups.
 */
package com.ibm.norbevia.aurora.api.query.provider.dim;

import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.query.provider.IMetadataRecord;

/**
 * A MeasureRecord represents a tuple returned from a measure discovery query 
 */
public interface IMeasureRecord extends IMetadataRecord {

	public static final String CATALOG_NAME					= "CATALOG_NAME";
	public static final String CUBE_NAME					= "CUBE_NAME";

	public static final String DIMENSION_UNIQUE_NAME		= "DIMENSION_UNIQUE_NAME";
	public static final String HIERARCHY_UNIQUE_NAME		= "HIERARCHY_UNIQUE_NAME";
	public static final String LEVEL_UNIQUE_NAME			= "LEVEL_UNIQUE_NAME";
	public static final String LEVEL_NUMBER					= "LEVEL_NUMBER";

	public static final String MEASURE_NAME					= "MEASURE_NAME";
	public static final String MEASURE_UNIQUE_NAME			= "MEASURE_UNIQUE_NAME";
	public static final String MEASURE_CAPTION				= "MEASURE_CAPTION";

	public static final String DATA_TYPE					= "DATA_TYPE";
	public static final String AGGREGATE_TYPE				= "AGGREGATE_TYPE";
	
	public abstract String getCatalogName();
	
	public abstract String getCubeName();

	public abstract String getDimensionUniqueName();

	public abstract String getHierarchyUniqueName();
	
	public abstract String getLevelUniqueName();

	public abstract int getLevelNumber();
	
	public abstract String getName();
	
	public abstract String getUniqueName();

	public abstract String getCaption();
	
	/**
	 * The data type is returned as an IDataType, the same type the generic getFieldType methods
	 * return, and the aggregation as an EAggregateType code, which includes ANY, UNKNOWN and
	 * UNSUPPORTED for measures whose rollup is unspecified or not handled.
	 */
	public abstract IDataType getDataType();

	public abstract EAggregateType getAggregateType();
}
