// Stand-in for the CCL Java library's argument checks (com.norbevia.ccl4j.diagnostics).
package com.norbevia.ccl4j.diagnostics;

import com.norbevia.ccl4j.exceptions.CCLNullArgumentException;

/** Argument checks: the non-throwing forms answer, the others throw on a bad value. */
public final class CCLCheck {
    private CCLCheck() {
    }

    public static boolean isValidString(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static boolean isBadString(String s) {
        return !isValidString(s);
    }

    public static void nonNull(Object o) {
        if (o == null) {
            throw new CCLNullArgumentException("argument is null");
        }
    }

    /** Each argument must be non-null. */
    public static void nonNull(Object first, Object second, Object... more) {
        nonNull(first);
        nonNull(second);
        for (int i = 0; i < more.length; i++) {
            if (more[i] == null) {
                throw new CCLNullArgumentException("argument " + (i + 2) + " is null");
            }
        }
    }

    public static void validString(String s) {
        nonNull(s);
        if (!isValidString(s)) {
            throw new IllegalArgumentException("argument is an empty string");
        }
    }

    /** Throws an IllegalArgumentException naming the value refused. */
    public static void throwIllegalArgumentException(Object value) {
        throw new IllegalArgumentException("illegal argument: " + value);
    }
}
