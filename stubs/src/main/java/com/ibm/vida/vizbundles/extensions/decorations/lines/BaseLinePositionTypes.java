// Stand-in for the visualisation bundles' decoration extensions (com.ibm.vida.vizbundles.extensions.decorations.lines): what a baseline position counts in.
package com.ibm.vida.vizbundles.extensions.decorations.lines;

public enum BaseLinePositionTypes {
	DATA_VALUE, TUPLE_IDX, RELATIVE_PCT, STATIC_PCT;

	/** The type of that name; DATA_VALUE for any other text. */
	public static BaseLinePositionTypes parse(String text) {
		for (BaseLinePositionTypes t : values()) {
			if (t.name().equals(text)) {
				return t;
			}
		}
		return DATA_VALUE;
	}
}
