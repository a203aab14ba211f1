/*
 * Joins string arrays and splits strings on separators that are not escaped. The array joins put
 * the separator only between elements, return null for a null array and an empty string for an
 * empty one. split cuts at each separator not directly preceded by the escape character and can
 * pass every token through EncodingUtils.unescapeString.
 */
package com.ibm.norbevia.bux.utils;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {

	private StringUtils() {
	};

	/** joins an array of strings with a separator */
	public static String join(final String[] strings, final char sepChar) {
		if (strings == null)
			return null;

		if (strings.length > 0) {
			// Seeding the builder with the first element keeps the separator out of the front of
			// the result.
			final StringBuilder sbuf = new StringBuilder(strings[0]);
			for (int i = 1; i < strings.length; ++i)
				sbuf.append(sepChar).append(strings[i]);
			return sbuf.toString();
		}
		return "";
	}

	/** joins an array of strings with a separator */
	public static String join(final String[] strings, final String sepChar) {
		if (strings == null)
			return null;

		if (strings.length > 0) {
			final StringBuilder sbuf = new StringBuilder(strings[0]);
			for (int i = 1; i < strings.length; ++i)
				sbuf.append(sepChar).append(strings[i]);
			return sbuf.toString();
		}
		return "";
	}

	/** simple way to concatenate strings */
	public static String join(final String... strings) {
		// Appends the parts with no separator between them.
		final StringBuilder result = new StringBuilder();
		for (final String string : strings) {
			result.append(string);
		}

		return result.toString();
	}

	/** splits a string into a list of tokens given a separator */
	public static String[] split(final String src, final char sep, final char escapeChar, final boolean unescape) {
		if (src == null)
			return null;

		String temp = src;
		StringBuilder sbuf = null;
		if (unescape)
			sbuf = new StringBuilder();

		final List<String> arr = new ArrayList<String>();
		int i = temp.indexOf(sep);
		while (i >= 0) {
			// Only the single preceding character is checked: for "a,b\,c" with ',' and '\', the
			// second comma is skipped, giving "a" and "b\,c" when unescape is false.
			if (i > 0 && temp.charAt(i - 1) == escapeChar) {
				i = temp.indexOf(sep, i + 1);
				continue;
			}
			if (sbuf != null) {
				sbuf.setLength(0);
				EncodingUtils.unescapeString(temp.substring(0, i), escapeChar, sbuf);
				arr.add(sbuf.toString());
			} else
				arr.add(temp.substring(0, i));

			// Dropping the consumed token restarts the search at the start of the remainder, so
			// the escape check at i-1 never looks back into an earlier token.
			temp = temp.substring(i + 1);
			i = temp.indexOf(sep);
		}
		// The remainder after the last separator always becomes the final token, so "" gives [""]
		// and "a," gives ["a", ""].
		if ( sbuf != null )
		{
			sbuf.setLength(0);
			EncodingUtils.unescapeString(temp, escapeChar, sbuf);
			arr.add(sbuf.toString());
		}
		else
			arr.add(temp);
		return arr.toArray(new String[arr.size()]);
	}
}
