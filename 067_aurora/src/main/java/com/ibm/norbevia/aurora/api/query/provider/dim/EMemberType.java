package com.ibm.norbevia.aurora.api.query.provider.dim;

/**
 * MDSchema member type codes
 */
public enum EMemberType {
	
	/** Regular Dimension Member used for all normal non-specified dimensional use */
	REGULAR,
	/** A member calculated from other members */
	CALCULATED,
	/** Undefined, includes generic non-synthesized member types */
	UNKNOWN   
}
