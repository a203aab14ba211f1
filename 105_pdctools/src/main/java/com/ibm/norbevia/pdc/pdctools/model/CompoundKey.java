/*
 * Immutable pair of string keys, primary and secondary, fixed at construction and exposed only
 * through getters.
 */
package com.ibm.norbevia.pdc.pdctools.model;

public class CompoundKey {

	private String primaryKey;
	private String secondaryKey;
	
	public CompoundKey(String primaryKey, String secondaryKey) {
		this.primaryKey = primaryKey;
		this.secondaryKey = secondaryKey;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}
	
	public String getSecondaryKey() {
		return secondaryKey;
	}
}
