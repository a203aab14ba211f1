package com.ibm.norbevia.jmd.util;

/**
 * Small helpers shared by the model and the importer.
 */
public final class Utility {

	private Utility() {
	}

	/**
	 * Whether two names are the same. Names are compared exactly, as the database reports them;
	 * null (an unnamed catalog or schema) is the same only as null.
	 */
	public static boolean isSame(String a, String b) {
		// Case matters: "Sales" and "SALES" are different names.
		return a == null ? b == null : a.equals(b);
	}
}
