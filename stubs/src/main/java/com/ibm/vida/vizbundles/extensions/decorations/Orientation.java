// Stand-in for the visualisation bundles' decoration extensions (com.ibm.vida.vizbundles.extensions.decorations): how a caption runs.
package com.ibm.vida.vizbundles.extensions.decorations;

import java.util.Locale;

public enum Orientation {
	horizontal, vertical;

	/** The orientation named, any case; horizontal for any other text. */
	public static Orientation parse(String text) {
		return text != null && "vertical".equals(text.trim().toLowerCase(Locale.ROOT)) ? vertical : horizontal;
	}
}
