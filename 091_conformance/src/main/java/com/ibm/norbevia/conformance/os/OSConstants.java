/*
 * Holds system property keys and the map from service-pack text to short patch codes used to read
 * the Windows patch level.
 */
package com.ibm.norbevia.conformance.os;

import java.util.HashMap;
import java.util.Map;

public class OSConstants
{
	public static final String OS_NAME = "os.name";
	public static final String OS_VERSION = "os.version";
	public static final String OS_ARCH = "os.arch";
	
	/**
	 * Patch level used when os.version names no service pack.
	 */
	public static final String PATCH_UNKNOWN = "unknown";
	
	public static final String CONFORMANCE_OS_RELEASE_WINDOWS_XP = "XP";
	
	public static Map<String, String> patchMap = new HashMap<String, String>();
	
	static
	{
		patchMap.put("Service Pack 1", "SP1");
		patchMap.put("Service Pack 2", "SP2");
                patchMap.put("Service Pack 3", "SP3");
	}
}
