package com.ibm.neo.metrics;

import org.apache.commons.lang.StringUtils;

/**
 * Utility methods for transforming metric names according to their destinations.
 * Metrics services have restrictions on the names and values that can be used in
 * metrics. These methods take the metric name constructed by the caller and replace
 * the reserved characters in order to construct the actual metric name to be logged.
 */
public abstract class NameUtils {

	/**
	 * Replaces the reserved characters by the given char.
	 * @param str - the string to escape
	 * @param replace - the character to replace reserved chars, such as '_'.
	 * @return the escaped string.
	 */
	public static String replaceReservedChars(final String str, final char replace) {
		if(StringUtils.isEmpty(str)) {
			return "";
		}
		return str.replaceAll("", new String(new char[] { replace }));
	}
	
	/**
	 * Replaces the period character by the given char.
	 * @param str - the string to escape
	 * @param replace - the character to replace periods, such as '_'.
	 * @return the escaped string.
	 */
	public static String replacePeriods(final String str, final char replace) {
		if(StringUtils.isEmpty(str)) {
			return "";
		}
		return str.replace('.', replace);
	}
}
