package com.ibm.norbevia.aurora.api.query.provider.dim;

/**
 * Tree operations for hierarchical member retrieval
 */
public enum ETreeOp {

	/** Return members in all ancestors */
	ANCESTORS,
	/** Return members in children */
	CHILDREN,
	/** Return members in all descendants */
	DESCENDANTS,
	/** Return members in immediate parent */
	PARENT,
	/** Return members in self */
	SELF,
	/** Return members in all siblings */
	SIBLINGS
}
