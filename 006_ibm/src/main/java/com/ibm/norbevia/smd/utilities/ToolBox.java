package com.ibm.norbevia.smd.utilities;

import java.util.regex.Pattern;

/**
 * Collection of static helper methods not critical to performance
 * 
 */
public final class ToolBox {
	
	/** Performs basic validation on a string, returns false if null,
	 * empty or whitespace. We don't differentiate between those cases
	 * at this time, so usage semantics is "to ensure the input value has
	 * at least one non-whitespace character"     
	 * @param inStr String to validate
	 * @return true if the string is not null, empty or whitespace-only,
	 * 		false otherwise
	 */
	public static boolean hasStringValue(String inStr) {
		boolean rc = true;
		if (inStr == null)
			rc = false;
		else {
			int len = inStr.length();
			if (len == 0)
				rc = false;
			else {
				rc = false;
				for (int idx=0; idx<len; idx++) {
					if (!Character.isWhitespace(inStr.charAt(idx))) {
						rc = true;
						break;
					}
				}
			}
		}
		return rc;
	}
	
	/**
	 * Regex literal for 4-digit year
	 */
	public static final Pattern FOUR_DIGIT_YEAR_REGEX_PATTERN =
			Pattern.compile("^1[89]\\d{2}|2[01]\\d{2}$");
	
	private ToolBox() { 
		super();
	}

	/**
	 * Concatenates the tips without separators to form the exception message; empty when no tips
	 * are given.
	 */
	public static void Assert(boolean expr, String ... tips) {
		if (!expr) {
			StringBuilder sb = new StringBuilder();
			for(String tip: tips) {
				sb.append(tip);
			}
			throw new RuntimeException(sb.toString());		
		}
	}

	// builds the trace message; it is not written anywhere
	public static void trace(String keyPath, String ... tips) {
		StringBuilder sb = new StringBuilder(keyPath);
		sb.append("\t");
		for(String tip: tips) {
			sb.append(tip);
		}
	}

	/**
	 * Pass 0 to start timing; pass the previous return value to trace the elapsed milliseconds and
	 * get a fresh start time.
	 */
	public static long logPerfIndicators(String keyPath, long b4) {
		if (b4 == 0) {
			b4 = System.nanoTime();
		} else {
			trace(keyPath, elapsedTimeAsString(b4));
			b4 = System.nanoTime();
		}
		return b4;
	}
	
	public static String elapsedTimeAsString(long startTimeNanoSec) {
	    long executionTime = System.nanoTime() - startTimeNanoSec;
	    // Integer division truncates, so 1999999 ns gives "1".
	    return Long.toString(executionTime/1000000);
	}
}
