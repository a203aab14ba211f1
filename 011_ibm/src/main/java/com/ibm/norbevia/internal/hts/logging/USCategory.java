/*
 * Defines four fixed logging categories, each paired with the HTS version info. The private
 * constructor makes these constants the class's only instances. RUNTIME, named "Audit.RTUsage", is
 * the category IPFLogger uses for its debug messages.
 */
package com.ibm.norbevia.internal.hts.logging;

import com.norbevia.jsmcommon.logging.SDSCategory;
import com.norbevia.jsmcommon.version.IVersionInfo;

/**
 * Logging categories used by the HTS.
 */
public class USCategory extends SDSCategory
{
	public static final SDSCategory AUDIT = new USCategory("Audit", HTSVersionInfo.instance());
	public static final SDSCategory TRACE = new USCategory("Trace", HTSVersionInfo.instance());
	public static final SDSCategory PERF = new USCategory("Perf", HTSVersionInfo.instance());
	public static final SDSCategory RUNTIME = new USCategory("Audit.RTUsage", HTSVersionInfo.instance());

	private USCategory(String name, IVersionInfo versionInfo)
	{
		super(name, versionInfo);
	}
}
