package com.norbevia.cmutils.xml;

/** XML text helpers. */
public final class XMLUtils {

    private XMLUtils() {
    }

    /** The text with &amp; &lt; &gt; &quot; and &apos; escaped, for element content or attribute values; null stays null. */
    public static String escape(String text) {
        if (text == null) {
            return null;
        }
        // Leaves room for a few entities beyond the text; the builder grows if more are needed.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // Both quote characters are escaped, so the result fits attributes delimited by
                // either.
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
