// Stand-in for the chart library's bundle registry (com.ibm.rave.bundles.nativeImpl): the bundles this stand-in draws, found by id.
package com.ibm.rave.bundles.nativeImpl;

import com.ibm.rave.library.framework.Bundle;

import java.util.Locale;

public final class BundleLookup {

	private BundleLookup() {
	}

	/**
	 * An id naming a bar or column chart gives a bar bundle, one naming a line chart a line
	 * bundle; any other id is unknown.
	 */
	public static Bundle getBundle(String id) {
		String name = id == null ? "" : id.toLowerCase(Locale.ROOT);
		if (name.contains("bar") || name.contains("column")) {
			return new Bundle(id, "bar");
		}
		if (name.contains("line")) {
			return new Bundle(id, "line");
		}
		throw new IllegalArgumentException("No chart bundle with id " + id);
	}
}
