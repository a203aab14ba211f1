package com.ibm.norbevia.internal.hts.util;

/**
 * String helpers of the task service.
 */
public class StringUtil
{
	/**
	 * Trims the string; null stays null.
	 */
	public static String trim(String s)
	{
		return s == null ? null : s.trim();
	}

	/**
	 * The text with the XML special characters escaped, for writing it as element content or an
	 * attribute value. With canonical set, carriage returns and line feeds are written as character
	 * references too, so they survive attribute normalisation. Null gives "".
	 */
	public static String normalize(String s, boolean canonical)
	{
		if (s == null)
		{
			return "";
		}
		// The capacity is only a starting size; every escape makes the result longer than the
		// input.
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\r':
			case '\n':
				if (canonical)
				{
					// The reference is the decimal code, so a carriage return becomes "&#13;" and
					// a line feed "&#10;".
					sb.append("&#").append((int) c).append(';');
				}
				else
				{
					sb.append(c);
				}
				break;
			// Single quotes are left as they are, so only double-quoted attribute values are
			// covered.
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
