// Stand-in for the dispatcher SDK's XmlUtils.
package com.norbevia.pogo.util;

public class XmlUtils
{
    /** The text with &amp;, &lt;, &gt;, quote and apostrophe replaced by XML entities. */
    public static String xmlEncodeElement(String s)
    {
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray())
        {
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
