package com.ibm.neo.dataimport.api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Feedback codes reported during import analysis.
 * @see #toFeatureFlagKey(EImportFeedbackCode)
 */
public enum EImportFeedbackCode {
	NEED_HEADER_ROW_INDEX,
	NEED_HEADER_ROW_INDEX_DEBUG,
	SELECT_SECTION_INDEXES,
	KEEP_COLUMNS_WITH_DATA,
	REMAP_COLUMNS,
	REMAP_COLUMNS_DEBUG,
	INVALID_IMPORT_SLIP,
	;

	/**
	 * Converts the enum name to a camel-case key, e.g. NEED_HEADER_ROW_INDEX becomes needHeaderRowIndex.
	 */
	public static String toFeatureFlagKey(EImportFeedbackCode flag)
	{
		String lcFlagEnum = flag.name().toLowerCase();
		Matcher underscoreLcMatcher = Pattern.compile("_([a-zA-Z])").matcher(lcFlagEnum);
		StringBuffer buffer = new StringBuffer();
		while (underscoreLcMatcher.find())
		{
			// The replacement is a single upper-cased letter, so the characters appendReplacement
			// treats specially ('$' and '\\') can never appear in it.
			underscoreLcMatcher.appendReplacement(buffer, underscoreLcMatcher.group(1).toUpperCase());
		}
		underscoreLcMatcher.appendTail(buffer);
		return buffer.toString();
	}
}
