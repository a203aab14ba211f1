package com.ibm.norbevia.aurora.api.model.physical.rel;

/**
 * Constants for whether or not a relational column can hold nulls
 */
public enum ENullable 
{
	/**
	 * UNKNOWN covers sources that do not report nullability, so callers must not treat it as
	 * NULLABLE or NO_NULLS.
	 */
	NO_NULLS,	// null values not allowed
	NULLABLE,	// null values allowed
	UNKNOWN	// value is unknown
}
