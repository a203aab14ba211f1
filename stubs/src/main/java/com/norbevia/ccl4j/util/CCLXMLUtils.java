// Stand-in for the CCL Java library's XML helpers (com.norbevia.ccl4j.util).
package com.norbevia.ccl4j.util;

public final class CCLXMLUtils {
    private CCLXMLUtils() {
    }

    public static String xmlEncode(String s) {
        StringBuffer sb = new StringBuffer();
        xmlEncode(s, sb);
        return sb.toString();
    }

    public static void xmlEncode(String s, StringBuffer out) {
        if (s == null) {
            return;
        }
        for (char c : s.toCharArray()) {
            switch (c) {
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '&': out.append("&amp;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&apos;"); break;
            default: out.append(c);
            }
        }
    }
}
