/*
 * Wraps EncodingUtils JavaScript encoding in a static call that maps null to an empty string and
 * presizes the buffer to the input length.
 */
package com.ibm.norbevia.bux.platform.helpers;

import com.ibm.norbevia.bux.utils.EncodingUtils;

public final class XsltHelpers
{
	private XsltHelpers() {};

	public static String javascriptencode(String value)
	{
		if ( value == null ) return "";
		
		return EncodingUtils.javascriptencode(value, new StringBuilder(value.length())).toString();
	}
}
