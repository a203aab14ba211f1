/*
 * Cube discovery rows are described as metadata records with cube-specific getters, and the string
 * constants name the same fields for lookup through the generic name-based accessors.
 */
package com.ibm.norbevia.aurora.api.query.provider.dim;

import com.ibm.norbevia.aurora.api.query.provider.IMetadataRecord;

import java.util.Date;

/**
 * A CubeRecord represents a tuple returned from a cube discovery query
 */
public interface ICubeRecord extends IMetadataRecord {

	public static final String CATALOG_NAME					= "CATALOG_NAME";
	public static final String CUBE_NAME					= "CUBE_NAME";
	public static final String CUBE_CAPTION					= "CUBE_CAPTION";

	public static final String MEASURE_DIMENSION			= "MEASURE_DIMENSION";
	public static final String TIME_DIMENSION				= "TIME_DIMENSION";

	public static final String LAST_SCHEMA_UPDATE			= "LAST_SCHEMA_UPDATE";
	public static final String LAST_DATA_UPDATE				= "LAST_DATA_UPDATE";

	public abstract String getCatalogName();
	
	public abstract String getCubeName();

	public abstract String getCaption();
	
	public abstract String getMeasureDimension();
	
	public abstract String getTimeDimension();
	
	/**
	 * Update times come back as java.util.Date values here rather than as the IValue that the
	 * generic getFieldValue path yields.
	 */
	public abstract Date getLastSchemaUpdate();
	
	public abstract Date getLastDataUpdate();
	
}
