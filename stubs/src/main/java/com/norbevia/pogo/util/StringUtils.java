// Stand-in for the dispatcher SDK's StringUtils.
package com.norbevia.pogo.util;

import java.util.UUID;

public class StringUtils
{
    /** A value unique to this call, fit for a MIME boundary. */
    public static String getUniqueValue()
    {
        return "pogo_" + UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isNotEmpty(String s)
    {
        return s != null && s.length() > 0;
    }
}
