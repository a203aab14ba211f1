package com.ibm.norbevia.aurora.api.query.provider;

/**
 * Metadata record types used to qualify the type of an {@link IMetadataRecord}
 */
public enum EMetadataRecordType {
	/** A record representing a catalog for relational data */
	REL_CATALOG,
	/** A record representing a schema for relational data */
	REL_SCHEMA,
	/** A record representing a table for relational data */
	REL_TABLE,
	/** A record representing a column for relational data */
	REL_COLUMN,
	/** A record representing a primary key for relational data */
	REL_PRIMARY_KEY,
	/** A record representing a foreign key for relational data */
	REL_CROSS_REF,


	/** A record representing a catalog for dimensional data */
	MD_CATALOG,
	/** A record representing a cube for dimensional data */
	MD_CUBE,
	/** A record representing a dimension for dimensional data */
	MD_DIMENSION,
	/** A record representing a hierarchy for dimensional data */
	MD_HIERARCHY,
	/** A record representing a level for dimensional data */
	MD_LEVEL,
	/** A record representing a dimension member for dimensional data */
	MD_MEMBER,
	/** A record representing a measure for dimensional data */
	MD_MEASURE,
	/** A record representing an entity property for dimensional data */
	MD_PROPERTY
}
