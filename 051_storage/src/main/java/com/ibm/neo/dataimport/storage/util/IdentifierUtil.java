package com.ibm.neo.dataimport.storage.util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SQL identifiers of the storage: names are used as delimited identifiers (quoted as given, so
 * case and spaces are kept; an embedded quote is doubled).
 */
public final class IdentifierUtil {

	private IdentifierUtil() {
	}

	/**
	 * @return the delimited identifier of a name, e.g. {@code my "col"} becomes {@code "my ""col"""}.
	 */
	public static String quote(String name) {
		// A null name throws NullPointerException.
		return '"' + name.replace("\"", "\"\"") + '"';
	}

	/**
	 * @return {@code "schema"."table"}, or {@code "table"} for a null schema.
	 */
	public static String makeQualifiedName(String schemaName, String tableName) {
		return null == schemaName ? quote(tableName) : quote(schemaName) + '.' + quote(tableName);
	}

	/**
	 * Makes the names of the list unique, in place and in order, each at most maxLength characters:
	 * a name is cut to maxLength, and a name seen before (ignoring case) gets the first free suffix
	 * "_2", "_3", … with its stem cut to leave room for it.
	 */
	public static void uniquizeIdentifiers(List<String> names, int maxLength) {
		Set<String> seen = new HashSet<String>();
		for (int i = 0; i < names.size(); i++) {
			String name = truncate(names.get(i), maxLength);
			String unique = name;
			// Names are compared upper-cased, so names that differ only in case collide. For
			// example, with maxLength 5 and the names "ABCDEF" and "abcde", the result is "ABCDE"
			// and "abc_2".
			for (int n = 2; seen.contains(unique.toUpperCase()); n++) {
				String suffix = "_" + n;
				unique = truncate(name, maxLength - suffix.length()) + suffix;
			}
			seen.add(unique.toUpperCase());
			names.set(i, unique);
		}
	}

	private static String truncate(String name, int maxLength) {
		// A maxLength of zero or less means no cut.
		return maxLength > 0 && name.length() > maxLength ? name.substring(0, maxLength) : name;
	}
}
