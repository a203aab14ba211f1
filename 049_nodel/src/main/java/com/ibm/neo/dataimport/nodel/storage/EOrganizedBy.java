/*
 * Maps each organization choice to and from its ordinal and its lowercase external name.
 */
package com.ibm.neo.dataimport.nodel.storage;

import java.util.HashMap;

public enum EOrganizedBy {
	ROW, COLUMN, DEFAULT;

	private static final EOrganizedBy[]					VALUES				= values();
	private static final HashMap<String, EOrganizedBy>	EXTERNAL_NAME_2_VALUE;

	public static EOrganizedBy fromOrdinal(int ordinal) {
		// Indexes a cached copy of values(), so an ordinal outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException.
		return VALUES[ordinal];
	}

	/**
	 * Lookup needs an exact match, so "ROW" or null throws IllegalArgumentException; only "row",
	 * "column" and "default" succeed.
	 */
	public static EOrganizedBy fromExternalName(String externalName) {
		EOrganizedBy v = EXTERNAL_NAME_2_VALUE.get(externalName);
		if (null == v) {
			throw new IllegalArgumentException("Invalid external type name: " + externalName);
		}
		return v;
	}

	static {
		EXTERNAL_NAME_2_VALUE = new HashMap<String, EOrganizedBy>(VALUES.length);
		for (EOrganizedBy v : VALUES) {
			EXTERNAL_NAME_2_VALUE.put(v.externalName(), v);
		}
	}

	private final String mExternalName = name().toLowerCase();

	public final String externalName() {
		return mExternalName;
	}
}
