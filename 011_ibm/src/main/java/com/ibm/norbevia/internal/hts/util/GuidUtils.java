/*
 * Produces a random UUID string in the standard hyphenated form.
 */
package com.ibm.norbevia.internal.hts.util;

import java.util.UUID;

public class GuidUtils {
	public static String create() {
		return UUID.randomUUID().toString(); 
	}
}
