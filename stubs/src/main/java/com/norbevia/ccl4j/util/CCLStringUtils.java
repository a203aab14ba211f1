// Stand-in for the common C++ library's Java string helpers (ccl4j), which no registry serves.
package com.norbevia.ccl4j.util;

public final class CCLStringUtils
{
    private CCLStringUtils()
    {
    }

    /**
     * The text without leading and trailing white space, each inner run of white space made one
     * space; null stays null.
     */
    public static String trimExtraWhiteSpace(String theText)
    {
        if (theText == null)
        {
            return null;
        }
        return theText.trim().replaceAll("\\s+", " ");
    }

    /** The text with every occurrence of find replaced (literally); null stays null. */
    public static String replaceAll(String theText, String find, String replacement)
    {
        return theText == null ? null : theText.replace(find, replacement);
    }
}
