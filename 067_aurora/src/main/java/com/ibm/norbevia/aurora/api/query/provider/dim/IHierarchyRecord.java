/*
 * Hierarchy discovery rows carry the owning catalog, cube and dimension, the hierarchy's names,
 * caption, ordinal, size, default and all members, and a structure code whose bits are given by
 * the flag constants.
 */
package com.ibm.norbevia.aurora.api.query.provider.dim;

import com.ibm.norbevia.aurora.api.query.provider.IMetadataRecord;

/**
 * A HierarchyRecord represents a tuple returned from a hierarchy discovery query
 */
public interface IHierarchyRecord extends IMetadataRecord {

	public static final String CATALOG_NAME              	= "CATALOG_NAME";
	public static final String CUBE_NAME                 	= "CUBE_NAME";

	public static final String DIMENSION_UNIQUE_NAME     	= "DIMENSION_UNIQUE_NAME";

	public static final String HIERARCHY_NAME            	= "HIERARCHY_NAME";
	public static final String HIERARCHY_UNIQUE_NAME     	= "HIERARCHY_UNIQUE_NAME";
	public static final String HIERARCHY_CAPTION         	= "HIERARCHY_CAPTION";

	public static final String HIERARCHY_CARDINALITY     	= "HIERARCHY_CARDINALITY";
	public static final String DEFAULT_MEMBER            	= "DEFAULT_MEMBER";
	public static final String ALL_MEMBER                	= "ALL_MEMBER";

	public static final String STRUCTURE                 	= "STRUCTURE";

	public static final String HIERARCHY_ORDINAL         	= "HIERARCHY_ORDINAL";
	
	/**
	 * The three flags are distinct powers of two (1, 2 and 4), so a structure value can combine
	 * them; for example 5 is 1 | 4, parent-child and balanced, and 5 & RAGGED_BIT gives 0.
	 */
	public static final int PARENTCHILD_BIT													= 1 << 0;
	public static final int RAGGED_BIT														= 1 << 1;
	public static final int BALANCED_BIT													= 1 << 2;
	
	public abstract String getCatalogName();
	
	public abstract String getCubeName();
	
	public abstract String getDimensionUniqueName();
	
	public abstract String getName();

	public abstract String getUniqueName();

	public abstract String getCaption();

	public abstract int getOrdinal();
	
	public abstract long getCardinality();
	
	public abstract String getDefaultMember();

	public abstract String getAllMember();

	public abstract int getStructure();
	
	/**
	 * These give boolean forms for the three structure properties named by the flag constants.
	 */
	public abstract boolean isParentChild();
	
	public abstract boolean isRagged();

	public abstract boolean isBalanced();
}
