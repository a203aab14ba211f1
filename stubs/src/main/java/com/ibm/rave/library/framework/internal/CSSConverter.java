// Stand-in for the chart library's CSS helpers (com.ibm.rave.library.framework.internal): CSS sizes in pixels.
package com.ibm.rave.library.framework.internal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CSSConverter {

	private static final Pattern SIZE = Pattern.compile("\\s*([-+]?\\d*\\.?\\d+)\\s*(px|pt|pc|in|cm|mm|%|em|ex)?\\s*");

	private CSSConverter() {
	}

	/**
	 * The size in pixels at 96 per inch; % is of the percent base, em of the font size (ex half
	 * of it). Null for text that is no CSS size.
	 */
	public static Double convertCSSSizeToPixelNumber(String size, double percentBase, double fontSize) {
		if (size == null) {
			return null;
		}
		Matcher m = SIZE.matcher(size);
		if (!m.matches()) {
			return null;
		}
		double v = Double.parseDouble(m.group(1));
		String unit = m.group(2) == null ? "px" : m.group(2);
		switch (unit) {
		case "pt":
			return v * 96 / 72;
		case "pc":
			return v * 16;
		case "in":
			return v * 96;
		case "cm":
			return v * 96 / 2.54;
		case "mm":
			return v * 96 / 25.4;
		case "%":
			return v * percentBase / 100;
		case "em":
			return v * fontSize;
		case "ex":
			return v * fontSize / 2;
		default:
			return v;
		}
	}
}
