// Stand-in for the cross-site scripting firewall (CAF): protects values written into pages.
package com.norbevia.caf;

import com.norbevia.pogo.pdk.CAFFactory;

/** "html" escapes markup characters, "js" escapes for a JavaScript string, "url" percent-encodes. */
public class CAFFirewall implements CAFFactory
{
    public String protect(String context, String value)
    {
        if (value == null)
            return null;
        if ("url".equalsIgnoreCase(context))
            return java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder(value.length());
        boolean js = "js".equalsIgnoreCase(context);
        for (char c : value.toCharArray())
        {
            if (js && (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c < 0x20))
                sb.append(String.format("\\u%04x", (int) c));
            else if (!js && c == '&') sb.append("&amp;");
            else if (!js && c == '<') sb.append("&lt;");
            else if (!js && c == '>') sb.append("&gt;");
            else if (!js && c == '"') sb.append("&quot;");
            else if (!js && c == '\'') sb.append("&#39;");
            else sb.append(c);
        }
        return sb.toString();
    }
}
