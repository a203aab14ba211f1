package com.ibm.norbevia.aurora.qls.util;

/**
 * Makes one identifier from name parts, safe as a file or table name: letters, digits, '_' and
 * '-' stay, any other character becomes '$' and its four hex digits, and the parts are joined
 * with '.'. Different names give different identifiers.
 */
public class IdentifierMaker
{
	public static String fromParts(String[] parts)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++)
		{
			if (i > 0)
				sb.append('.');
			for (char c : parts[i].toCharArray())
			{
				// The c < 128 test keeps non-ASCII letters escaped. '.' and '$' are escaped too,
				// so the joins stay unambiguous: {"a b", "x.y"} gives "a$0020b.x$002ey".
				if ((c < 128 && Character.isLetterOrDigit(c)) || c == '_' || c == '-')
					sb.append(c);
				else
					sb.append('$').append(String.format("%04x", (int) c));
			}
		}
		return sb.toString();
	}
}
