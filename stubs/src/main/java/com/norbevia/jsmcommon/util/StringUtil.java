// Stand-in for the job scheduler common SDK (jsmcommon): StringUtil, string helpers.
package com.norbevia.jsmcommon.util;

public class StringUtil
{
    /** Every occurrence of what replaced by with; null stays null. */
    public static String replace(String s, String what, String with)
    {
        return s == null || what == null || what.isEmpty() ? s : s.replace(what, with);
    }
}
