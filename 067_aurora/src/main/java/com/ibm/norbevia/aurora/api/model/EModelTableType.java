/*
 * Distinguishes a model's base tables from its joined tables.
 */
package com.ibm.norbevia.aurora.api.model;

public enum EModelTableType {
	
	BASE_TABLE,
	JOINED_TABLED,

}
