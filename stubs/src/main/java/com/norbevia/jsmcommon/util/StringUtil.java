// Stand-in for the job scheduler common SDK (jsmcommon): StringUtil, string helpers.
package com.norbevia.jsmcommon.util;

public class StringUtil
{
    /** Trimmed, null for null. */
    public static String trim(String s)
    {
        return s == null ? null : s.trim();
    }

    /** Every occurrence of what replaced by with; null stays null. */
    public static String replace(String s, String what, String with)
    {
        return s == null || what == null || what.isEmpty() ? s : s.replace(what, with);
    }

    /**
     * The text with the XML special characters escaped (and line breaks when asked), for writing
     * into XML content or attributes.
     */
    public static String normalize(String s, boolean canonical)
    {
        if (s == null)
            return "";
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray())
        {
            switch (c)
            {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            case '\r':
            case '\n':
                if (canonical)
                {
                    sb.append("&#").append((int) c).append(';');
                    break;
                }
                sb.append(c);
                break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
