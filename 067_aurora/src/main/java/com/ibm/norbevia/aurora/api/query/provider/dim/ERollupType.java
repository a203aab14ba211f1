package com.ibm.norbevia.aurora.api.query.provider.dim;

/**
 * Rollup types that can be assigned to a member
 */
public enum ERollupType {
	
	/** The data value for this member is aggregated */
	ROLLUP,
	/** The member is evaluated based on a calculation */
	COMPUTED,
	/** Unknown rollup type */
	UNKNOWN
}
