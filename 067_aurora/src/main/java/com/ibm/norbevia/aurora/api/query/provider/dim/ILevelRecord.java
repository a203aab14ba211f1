/*
 * Level discovery rows identify a level by catalog, cube, dimension and hierarchy unique names,
 * then give its own names, caption, number and cardinality; the constants are the matching field
 * names.
 */
package com.ibm.norbevia.aurora.api.query.provider.dim;

import com.ibm.norbevia.aurora.api.query.provider.IMetadataRecord;

/**
 * A LevelRecord represents a tuple returned from a level discovery query
 */
public interface ILevelRecord extends IMetadataRecord {

	public static final String CATALOG_NAME                 	= "CATALOG_NAME";
	public static final String CUBE_NAME                    	= "CUBE_NAME";

	public static final String DIMENSION_UNIQUE_NAME        	= "DIMENSION_UNIQUE_NAME";
	public static final String HIERARCHY_UNIQUE_NAME        	= "HIERARCHY_UNIQUE_NAME";

	public static final String LEVEL_NAME                   	= "LEVEL_NAME";
	public static final String LEVEL_UNIQUE_NAME            	= "LEVEL_UNIQUE_NAME";
	public static final String LEVEL_CAPTION                	= "LEVEL_CAPTION";

	public static final String LEVEL_NUMBER                 	= "LEVEL_NUMBER";
	public static final String LEVEL_CARDINALITY            	= "LEVEL_CARDINALITY";

	public abstract String getCatalogName();
	
	public abstract String getCubeName();

	public abstract String getDimensionUniqueName();

	public abstract String getHierarchyUniqueName();
	
	public abstract String getName();

	public abstract String getUniqueName();

	public abstract String getCaption();

	/**
	 * The level number is an int, and LEVEL_NUMBER is also a restriction key name, which intValue
	 * can read back as an int.
	 */
	public abstract int getLevelNumber();
	
	/**
	 * Cardinality is a long, matching the dimension and hierarchy records.
	 */
	public abstract long getCardinality();
}
