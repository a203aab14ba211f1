/*
 * Wraps a regular expression so it can be compared against strings. compareTo returns 0 when the
 * pattern is found anywhere in the input, so "ab" against "xaby" reads as equal. Otherwise it
 * falls back to the string ordering of the pattern source against the input.
 */
package com.ibm.neo.persist.query;

import java.util.regex.Pattern;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class ComparableRegex implements Comparable<String> {
	Pattern mPattern;

	public ComparableRegex(Pattern pattern) {
		mPattern = pattern;
	}

	public ComparableRegex(String patternStr) {
		mPattern = Pattern.compile(patternStr);
	}

	@Override
	public int compareTo(String o) {
		if (mPattern.matcher(o).find())
			return 0;
		else
			return mPattern.toString().compareTo(o);
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
			.append("pattern", (mPattern == null) ? "null" : mPattern.toString())
			.toString();
	}

}
