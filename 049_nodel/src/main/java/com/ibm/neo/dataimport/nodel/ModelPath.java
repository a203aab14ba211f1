package com.ibm.neo.dataimport.nodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Paths of the sections of a document model: the section names from the top, joined by '/'.
 * A '/' or '\' inside a name is escaped with '\', so any name survives make and parse. A last part
 * starting with '@' names a property of the section (see DocumentModel.resolvePath).
 */
public final class ModelPath {

	public static final char SEPARATOR = '/';
	private static final char ESCAPE = '\\';

	private ModelPath() {
	}

	/**
	 * The path of the child called name under the section at parentPath.
	 */
	public static String make(String parentPath, String name) {
		StringBuilder sb = new StringBuilder();
		// A null or empty parent gives a top-level path with no leading separator.
		if (null != parentPath && !parentPath.isEmpty()) {
			sb.append(parentPath).append(SEPARATOR);
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Under "x", the name "a/b" becomes "x/a\/b", which parse returns as ["x", "a/b"].
			if (c == SEPARATOR || c == ESCAPE) {
				sb.append(ESCAPE);
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * The names of a path, from the top; empty for a null or empty path.
	 */
	public static List<String> parse(String path) {
		List<String> parts = new ArrayList<String>();
		if (null == path || path.isEmpty()) {
			return parts;
		}
		StringBuilder part = new StringBuilder();
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			// A backslash at the very end has nothing to escape and is kept as a literal
			// character.
			if (c == ESCAPE && i + 1 < path.length()) {
				part.append(path.charAt(++i));
			} else if (c == SEPARATOR) {
				parts.add(part.toString());
				part.setLength(0);
			} else {
				part.append(c);
			}
		}
		// The last part is always added, so "a/" gives ["a", ""].
		parts.add(part.toString());
		return parts;
	}
}
