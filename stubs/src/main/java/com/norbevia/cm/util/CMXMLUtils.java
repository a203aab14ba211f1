// Stand-in for the content manager SDK's CMXMLUtils: XML text helpers.
package com.norbevia.cm.util;

public class CMXMLUtils
{
    /** The text with the XML markup characters as entities; null becomes the empty text. */
    public static String encode(String text)
    {
        if (text == null)
            return "";
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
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
