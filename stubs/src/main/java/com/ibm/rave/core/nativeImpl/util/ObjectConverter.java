// Stand-in for the chart library's value conversions (com.ibm.rave.core.nativeImpl.util): a value as display text.
package com.ibm.rave.core.nativeImpl.util;

public final class ObjectConverter {

	private ObjectConverter() {
	}

	/** "" for null, whole doubles without ".0", anything else by its toString. */
	public static String toString(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Double && (Double) value == Math.rint((Double) value) && !((Double) value).isInfinite()) {
			return Long.toString(((Double) value).longValue());
		}
		return value.toString();
	}
}
