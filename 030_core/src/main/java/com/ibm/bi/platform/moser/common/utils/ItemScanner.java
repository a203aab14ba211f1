package com.ibm.bi.platform.moser.common.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the identifiers that an expression refers to, e.g. "[QS1].[Amount] * 2 + Rate" gives
 * {QS1, Amount} and {Rate}. Parts are joined by '.', and are either bracketed ("[a b]") or plain
 * words; string literals ('...') and names of called functions ("total(") are skipped.
 */
public class ItemScanner {

	private ItemScanner() {
	}

	public static List<String[]> collectIdentifiers(String expr) {
		List<String[]> result = new ArrayList<String[]>();
		if (expr == null) {
			return result;
		}
		int i = 0;
		int n = expr.length();
		while (i < n) {
			char c = expr.charAt(i);
			if (c == '\'') {
				// skip a string literal; '' is an escaped quote
				i++;
				while (i < n) {
					if (expr.charAt(i) == '\'') {
						if (i + 1 < n && expr.charAt(i + 1) == '\'') {
							i += 2;
							continue;
						}
						break;
					}
					i++;
				}
				// Steps past the closing quote. An unclosed literal runs to the end of the text
				// and ends the scan.
				i++;
			} else if (c == '[' || Character.isLetter(c) || c == '_') {
				List<String> parts = new ArrayList<String>();
				while (true) {
					int[] end = new int[1];
					String part = readPart(expr, i, end);
					if (part == null) {
						break;
					}
					parts.add(part);
					i = end[0];
					// A dot joins only when a part follows it, so "a.5" gives {a}.
					if (i < n && expr.charAt(i) == '.' && i + 1 < n
							&& (expr.charAt(i + 1) == '[' || Character.isLetter(expr.charAt(i + 1)) || expr.charAt(i + 1) == '_')) {
						i++;
					} else {
						break;
					}
				}
				// Whitespace before '(' still marks a call, so "sum (Amount)" gives only {Amount}.
				int j = i;
				while (j < n && Character.isWhitespace(expr.charAt(j))) {
					j++;
				}
				boolean call = j < n && expr.charAt(j) == '(';
				if (!parts.isEmpty() && !call) {
					result.add(parts.toArray(new String[parts.size()]));
				}
			} else {
				i++;
			}
		}
		return result;
	}

	/**
	 * Returns the part and sets end[0] past it. Returns null at the end of the text or when no
	 * name character starts here.
	 */
	private static String readPart(String expr, int start, int[] end) {
		int n = expr.length();
		if (start >= n) {
			return null;
		}
		if (expr.charAt(start) == '[') {
			// A bracketed part ends at the first ']', with no escaping. An unclosed bracket takes
			// the rest of the text.
			int close = expr.indexOf(']', start + 1);
			if (close < 0) {
				end[0] = n;
				return expr.substring(start + 1);
			}
			end[0] = close + 1;
			return expr.substring(start + 1, close);
		}
		int i = start;
		while (i < n && (Character.isLetterOrDigit(expr.charAt(i)) || expr.charAt(i) == '_')) {
			i++;
		}
		if (i == start) {
			return null;
		}
		end[0] = i;
		return expr.substring(start, i);
	}
}
