/*
 * URL-decodes text as UTF-8, so "a%20b+c" becomes "a b c", returning the input unchanged if UTF-8
 * is unsupported.
 */
package com.ibm.norbevia.fpmsvc.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class FPMServiceUtil
{
	protected static String UTF8_ENCODING = "UTF-8";
	
	public static String decodeStringUTF8(String src)
	{
		try
		{
			return URLDecoder.decode(src, UTF8_ENCODING);
		}
		catch (UnsupportedEncodingException ex)
		{
			return src;
		}
	}
	
}
