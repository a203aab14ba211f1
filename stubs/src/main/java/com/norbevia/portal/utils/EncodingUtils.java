// Stand-in for the portal's utilities: EncodingUtils, text made safe for XML and for JavaScript strings.
package com.norbevia.portal.utils;

public class EncodingUtils
{
    public static void xmlEncode(String text, StringBuffer out)
    {
        if (text == null)
            return;
        for (char c : text.toCharArray())
        {
            switch (c)
            {
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '&': out.append("&amp;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&apos;"); break;
            default: out.append(c);
            }
        }
    }

    public static String javascriptencode(String text)
    {
        if (text == null)
            return null;
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray())
        {
            switch (c)
            {
            case '\\': out.append("\\\\"); break;
            case '"': out.append("\\\""); break;
            case '\'': out.append("\\'"); break;
            case '\n': out.append("\\n"); break;
            case '\r': out.append("\\r"); break;
            case '<': out.append("\\u003c"); break;
            case '>': out.append("\\u003e"); break;
            default: out.append(c);
            }
        }
        return out.toString();
    }
}
