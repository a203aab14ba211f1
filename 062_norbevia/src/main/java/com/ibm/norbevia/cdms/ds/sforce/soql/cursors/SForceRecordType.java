package com.ibm.norbevia.cdms.ds.sforce.soql.cursors;

public enum SForceRecordType {

	/**
	 * A record that owns child columns and nested tables.
	 */
	TABLE,
	/**
	 * This could be a column or a inner object
	 */
	COLUMN

}
