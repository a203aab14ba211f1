/*
 * Static checks that throw AssertionFailedException when a condition on a boolean, a reference,
 * equality or a number's sign or range does not hold. Most one-argument forms pass null details on
 * to the form that takes a details string. Every failure goes through throwAssertionFailed, which
 * builds the message from the check's name and the optional details.
 */
package com.ibm.neo.util;

import com.ibm.neo.exception.AssertionFailedException;

public class Assertions {
    /**
     * Private so that the class is used only through its static methods.
     */
    private Assertions() {
    }

    public static void assertTrue(boolean condition) throws AssertionFailedException {
        assertTrue(condition, null);
    }

    /**
     * Non-null details are appended to the failure message.
     */
    public static void assertTrue(boolean condition, String details) throws AssertionFailedException {
        if (!condition) {
            throwAssertionFailed("assertTrue", details);
        }
    }

    public static void assertFalse(boolean condition) throws AssertionFailedException {
        assertFalse(condition, null);
    }

    public static void assertFalse(boolean condition, String details) throws AssertionFailedException {
        if (condition) {
            throwAssertionFailed("assertFalse", details);
        }
    }

    public static void assertNull(Object value) throws AssertionFailedException {
        assertNull(value, null);
    }

    public static void assertNull(Object value, String details) throws AssertionFailedException {
        if (null != value) {
            throwAssertionFailed("assertNull", details);
        }
    }

    public static void assertNotNull(Object value) throws AssertionFailedException {
        assertNotNull(value, null);
    }

    public static void assertNotNull(Object value, String details) throws AssertionFailedException {
        if (null == value) {
            throwAssertionFailed("assertNotNull", details);
        }
    }

    public static void assertSame(Object expected, Object actual) throws AssertionFailedException {
        assertSame(expected, actual, null);
    }

    public static void assertSame(Object expected, Object actual, String details) throws AssertionFailedException {
        // Compares references, so two equal but distinct strings fail here even though they pass
        // assertEqual.
        if (expected != actual) {
            throwAssertionFailed("assertSame", details);
        }
    }

    public static void assertNotSame(Object expected, Object actual) throws AssertionFailedException {
        assertNotSame(expected, actual, null);
    }

    public static void assertNotSame(Object expected, Object actual, String details) throws AssertionFailedException {
        if (expected == actual) {
            throwAssertionFailed("assertNotSame", details);
        }
    }

    public static void assertEqual(Object expected, Object actual) throws AssertionFailedException {
        assertEqual(expected, actual, null);
    }

    /**
     * Two nulls count as equal, and a null on only one side fails without calling equals;
     * otherwise expected.equals(actual) decides, so the rule comes from the expected object's
     * class.
     */
    public static void assertEqual(Object expected, Object actual, String details) throws AssertionFailedException {
        if (null == expected) {
            if (null != actual) {
                throwAssertionFailed("assertEqual", details);
            }
        }
        else if (null == actual) {
            throwAssertionFailed("assertEqual", details);
        }
        else if (!expected.equals(actual)) {
            throwAssertionFailed("assertEqual", details);
        }
    }

    public static void assertNotEqual(Object expected, Object actual) throws AssertionFailedException {
        assertNotEqual(expected, actual, null);
    }

    /**
     * The exact negation of assertEqual: it fails when both values are null or when
     * expected.equals(actual) holds, and a null on only one side passes.
     */
    public static void assertNotEqual(Object expected, Object actual, String details) throws AssertionFailedException {
        if (null == expected) {
            if (null == actual) {
                throwAssertionFailed("assertNotEqual", details);
            }
        }
        else if ((null != actual) && (expected.equals(actual))) {
            throwAssertionFailed("assertNotEqual", details);
        }
    }

    public static void assertPositive(long n) throws AssertionFailedException {
        assertPositive(n, null);
    }

    /**
     * Only a negative value fails, so zero passes; assertGreaterThanZero rejects zero as well.
     */
    public static void assertPositive(long n, String details) throws AssertionFailedException {
        if (n < 0) {
            throwAssertionFailed("assertPositive", details);
        }
    }

    public static void assertPositive(double n) throws AssertionFailedException {
        assertPositive(n, null);
    }

    /**
     * Double form of the same rule: -0.0 passes because it does not compare below 0.0.
     */
    public static void assertPositive(double n, String details) throws AssertionFailedException {
        if (n < 0.0) {
            throwAssertionFailed("assertPositive", details);
        }
    }

    public static void assertNegative(long n) throws AssertionFailedException {
        assertNegative(n, null);
    }

    /**
     * Only a value above zero fails, so zero passes, as it does for assertPositive.
     */
    public static void assertNegative(long n, String details) throws AssertionFailedException {
        if (n > 0) {
            throwAssertionFailed("assertNegative", details);
        }
    }

    public static void assertNegative(double n) throws AssertionFailedException {
        assertNegative(n, null);
    }

    public static void assertNegative(double n, String details) throws AssertionFailedException {
        if (n > 0.0) {
            throwAssertionFailed("assertNegative", details);
        }
    }

    public static void assertInRange(long n, long start, long end) throws AssertionFailedException {
        assertInRange(n, start, end, null);
    }

    /**
     * The range is half-open: with start 0 and end 5, the values 0 to 4 pass and 5 throws.
     */
    public static void assertInRange(long n, long start, long end, String details) throws AssertionFailedException {
        if ((n < start) || (n >= end)) {
            throwAssertionFailed("assertInRange", details);
        }
    }

    /**
     * Unlike assertPositive, zero fails here; this form passes null details straight to
     * throwAssertionFailed instead of delegating.
     */
    public static void assertGreaterThanZero(long n) throws AssertionFailedException {
        if (n <= 0) {
            throwAssertionFailed("assertGreaterThanZero", null);
        }
    }

    public static void assertGreaterThanZero(long n, String details) throws AssertionFailedException {
        if (n <= 0) {
            throwAssertionFailed("assertGreaterThanZero", details);
        }
    }

    public static void assertGreaterThanZero(double n) throws AssertionFailedException {
        if (n <= 0.0) {
            throwAssertionFailed("assertGreaterThanZero", null);
        }
    }

    public static void assertGreaterThanZero(double n, String details) throws AssertionFailedException {
        if (n <= 0.0) {
            throwAssertionFailed("assertGreaterThanZero", details);
        }
    }

    /**
     * For example, assertTrue(false, "x") yields "assertTrue condition failed: x" and
     * assertTrue(false) yields "assertTrue condition failed".
     */
    private static void throwAssertionFailed(String conditionType, String details) throws AssertionFailedException {
        StringBuilder builder = new StringBuilder();
        builder.append(conditionType).append(" condition failed");
        if (null != details) {
            builder.append(": ").append(details);
        }
        throw new AssertionFailedException(builder.toString());
    }
}
