/*
 * Classifies a data source as dimensional, relational or unknown.
 */
package com.ibm.norbevia.aurora.api.model;

public enum EDataSourceType {
	
	DIMENSIONAL,
	RELATIONAL,
	UNKNOWN;

}
