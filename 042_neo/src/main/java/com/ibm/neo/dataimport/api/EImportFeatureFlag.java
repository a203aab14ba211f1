/*
 * Lists the import feature flags and turns each constant's name into a camel-case key.
 */
package com.ibm.neo.dataimport.api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum EImportFeatureFlag
{
	ENFORCE_FILE_QUOTAS,
	ENFORCE_DISK_QUOTA,
	FORCE_ROW_ORGANIZED,
	EXPORT_DATA,
	SKIP_CATALYST_UPLOAD,
	EXPORT_LIMIT,
	EXPORT_WASM_DATA,
	BATCH,
	PREDICT_ASYNC;

	public static String toFeatureFlagKey(EImportFeatureFlag flag)
	{
		// Lower-cases the name, then upper-cases each letter after an underscore and drops the
		// underscore, e.g. SKIP_CATALYST_UPLOAD becomes skipCatalystUpload.
		String lcFlagEnum = flag.name().toLowerCase();
		Matcher underscoreLcMatcher = Pattern.compile("_([a-zA-Z])").matcher(lcFlagEnum);
		StringBuffer buffer = new StringBuffer();
		while (underscoreLcMatcher.find()) {
			underscoreLcMatcher.appendReplacement(buffer, underscoreLcMatcher.group(1).toUpperCase());
		}
		underscoreLcMatcher.appendTail(buffer);
		return buffer.toString();
	}
}
