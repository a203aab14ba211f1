/*
 * Join kinds: inner, left, right and full outer.
 */
package com.ibm.norbevia.aurora.api.model;

public enum EJoinType {
	INNER_JOIN,
	LEFT_JOIN,
	RIGHT_JOIN,
	FULL_OUTER_JOIN;
}
