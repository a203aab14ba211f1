// Stand-in for the REST connector SDK: durations as text.
package com.ibm.norbevia.phoenix.api.core;

public class TimeUtils
{
    /** 1234 gives "1.234s"; 61000 gives "1m 1.000s". */
    public static String formatDuration(long millis)
    {
        long minutes = millis / 60000;
        String seconds = String.format(java.util.Locale.ROOT, "%d.%03ds", (millis % 60000) / 1000, millis % 1000);
        return minutes > 0 ? minutes + "m " + seconds : seconds;
    }
}
