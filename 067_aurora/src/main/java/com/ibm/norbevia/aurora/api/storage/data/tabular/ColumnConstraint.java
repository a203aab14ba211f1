package com.ibm.norbevia.aurora.api.storage.data.tabular;

/**
 * Constraints on a column of a table descriptor, held per column in an EnumSet.
 */
public enum ColumnConstraint
{
	/**
	 * A column's EnumSet may hold either value, both, or neither. Nothing here keeps them
	 * exclusive.
	 */
	NULL,
	NOT_NULL
}
