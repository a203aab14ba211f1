package com.norbevia.cmutils.system;

import java.util.Locale;

/** Facts about the system this runs on. */
public final class SystemUtils {

    private SystemUtils() {
    }

    /** True on Windows (the os.name system property starts with "Windows"). */
    public static boolean isRunningWindows() {
        // Lower-cased in the root locale so the check ignores case under any default locale. A
        // missing property counts as not Windows.
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows");
    }
}
