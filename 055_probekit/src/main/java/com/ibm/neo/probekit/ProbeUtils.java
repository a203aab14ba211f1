package com.ibm.neo.probekit;

import java.lang.reflect.Array;
import java.net.InetAddress;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Probe Utils
 * <p/>
 */
public class ProbeUtils {
    /**
     * Both caches fill on first use and are never cleared, so a host name or address change is not
     * seen until the JVM restarts. Unsynchronized, so two threads may both look up and both write
     * the same result.
     */
    private static String sCachedLocalHostName = null;
    private static String sCachedLocalHostAddress = null;

    private ProbeUtils() {
    }

    /**
     * Generate a compact stack trace with file names and line numbers
     *
     * @param thread   The thread
     * @param maxDepth Max number of stack entries to return
     * @return String
     */
    public static String renderStackTrace(final Thread thread,
                                          final int maxDepth) {
        return renderStackTrace(thread.getStackTrace(),
                maxDepth);
    }

    /**
     * Generate a compact stack trace with file names and line numbers
     *
     * @param stack    The stack (typically obtained using Thread.getStackTrace())
     * @param maxDepth Max number of stack entries to return
     * @return String
     */
    public static String renderStackTrace(final StackTraceElement[] stack,
                                          final int maxDepth) {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        int depth = 0;

        // i is declared outside the loop so the check after it can tell whether entries were left
        // unvisited.
        for (i = 0; i < stack.length; ++i) {
            StackTraceElement elem = stack[i];
            if (!canSkipStackTraceElement(elem)) {
                builder.append(getClassSimpleName(elem.getClassName())).
                        append('.').append(elem.getMethodName()).append('(').
                        append(elem.getFileName()).append(':').
                        append(elem.getLineNumber()).append(')').
                        append("\n");

                // Only frames that are not skipped count toward maxDepth. With maxDepth 0 or less
                // the first rendered frame still breaks out, so one frame is always printed when
                // any qualifies.
                if (++depth >= maxDepth) {
                    break;
                }
            }
        }

        // The break leaves i below stack.length, so "..." marks truncation. It is appended even
        // when every remaining frame would have been skipped.
        if (i < stack.length) {
            builder.append("...");
        }

        return builder.toString();
    }

    /**
     * Get the currently executing method for a thread
     *
     * @param thread The thread
     * @return String in format ClassName.MethodName(FileName:LineNumber)
     */
    public static String getCurrentMethod(final Thread thread) {
        StackTraceElement[] stack = thread.getStackTrace();
        StringBuilder builder = new StringBuilder();
        int i = 0;

        for (i = 0; i < stack.length; ++i) {
            StackTraceElement elem = stack[i];
            // Ignore frames belonging to the probe framework itself
            if (!canSkipStackTraceElement(elem)) {
                builder.append(getClassSimpleName(elem.getClassName())).
                        append('.').append(elem.getMethodName()).append('(').
                        append(elem.getFileName()).append(':').
                        append(elem.getLineNumber()).append(')');
                break;
            }
        }

        return builder.toString();
    }

    /**
     * Skips frames of the probe packages and Thread.getStackTrace itself, so traces begin at the
     * caller of the probe.
     */
    private static boolean canSkipStackTraceElement(final StackTraceElement elem) {
        return elem.getClassName().startsWith("com.ibm.neo.probekit") ||
                elem.getClassName().startsWith("com.ibm.neo.aop.probes") ||
                ((elem.getClassName().equals("java.lang.Thread")) &&
                        (elem.getMethodName().startsWith("getStackTrace")));
    }

    /**
     * Get a class simple name from a fully-qualified class name
     *
     * @param className The fully-qualified class name
     * @return String
     */
    public static String getClassSimpleName(final String className) {
        int lastDotPos = className.lastIndexOf('.');
        // No package, so the whole name is already simple, e.g. "Foo" stays "Foo" and "a.b.Foo"
        // becomes "Foo".
        if (-1 == lastDotPos) {
            return className;
        }
        return className.substring(lastDotPos + 1);
    }

    /**
     * Get the local host name
     *
     * @return String
     */
    public static String getLocalHostName() {
        String localHostName = sCachedLocalHostName;

        // The "<unknown host>" fallback is cached too, so a failed lookup is never retried.
        if (null == localHostName) {
            try {
                InetAddress inetAddr = InetAddress.getLocalHost();
                localHostName = inetAddr.getCanonicalHostName().toLowerCase();
            } catch (Exception ex) {
                localHostName = "<unknown host>";
            }

            sCachedLocalHostName = localHostName;
        }

        return localHostName;
    }

    /**
     * Get the local host address
     *
     * @return String
     */
    public static String getLocalHostAddress() {
        String localHostAddress = sCachedLocalHostAddress;

        // The "<unknown address>" fallback is cached too, so a failed lookup is never retried.
        if (null == localHostAddress) {
            try {
                InetAddress inetAddr = InetAddress.getLocalHost();
                localHostAddress = inetAddr.getHostAddress();
            } catch (Exception ex) {
                localHostAddress = "<unknown address>";
            }

            sCachedLocalHostAddress = localHostAddress;
        }

        return localHostAddress;
    }

    /**
     * Get the display name for a thread
     *
     * @param thread The thread
     * @return String
     */
    public static String getThreadDisplayName(final Thread thread) {
        return thread.getName() + '(' + thread.getId() + ')';
    }

    /**
     * Convert an arbitrary object to a string, handle null values and collection
     * objects
     *
     * @param value    Value
     * @param maxWidth Max text width
     * @return String ("&lt;null&gt;" if value is null)
     */
    public static String value2String(final Object value,
                                      final int maxWidth) {
        String answer = null;

        if (null == value) {
            answer = "<null>";
        } else if (value.getClass().isArray()) {
            answer = array2String(value,
                    maxWidth);
        } else if (value instanceof Iterable) {
            answer = iterable2String((Iterable) value,
                    maxWidth);
        } else if (value instanceof Map) {
            answer = map2String((Map) value,
                    maxWidth);
        } else {
            // StringUtils.abbreviate throws when maxWidth is below 4, so narrower widths return
            // "..." instead.
            if (maxWidth < 4) {
                return "...";
            }
            answer = StringUtils.abbreviate(value.toString(),
                    maxWidth);
        }

        return answer;
    }

    /**
     * Convert an array to a string
     *
     * @param array    Array
     * @param maxWidth Max text width
     * @return String
     */
    public static String array2String(final Object array,
                                      final int maxWidth) {
        if (maxWidth < 4) {
            return "...";
        }

        StringBuilder builder = new StringBuilder();
        final int length = Array.getLength(array);

        builder.append('[');
        for (int i = 0; i < length; ++i) {
            if (i > 0) {
                builder.append(',');
            }
            // Each element gets only the width still free, e.g. maxWidth 10 with "[ab," written
            // leaves 6. The result can still overrun by the closing bracket, which the final
            // abbreviate trims.
            int widthLeft = maxWidth - builder.length();
            if (widthLeft <= 0) {
                break;
            }
            builder.append(value2String(Array.get(array, i),
                    widthLeft));
        }
        builder.append(']');

        return StringUtils.abbreviate(builder.toString(),
                maxWidth);
    }

    /**
     * Convert an iterable to a String
     *
     * @param iterable Iterable
     * @param maxWidth Max text width
     * @return String
     */
    public static String iterable2String(final Iterable<?> iterable,
                                         final int maxWidth) {
        if (maxWidth < 4) {
            return "...";
        }

        StringBuilder builder = new StringBuilder();
        boolean first = true;

        builder.append('[');
        for (Object e : iterable) {
            if (first) {
                first = false;
            } else {
                builder.append(',');
            }

            // Same width budgeting as array2String: each element gets what remains of maxWidth.
            int widthLeft = maxWidth - builder.length();
            if (widthLeft <= 0) {
                break;
            }

            builder.append(value2String(e, widthLeft));
        }
        builder.append(']');

        return StringUtils.abbreviate(builder.toString(),
                maxWidth);
    }

    /**
     * Convert a map to a string
     *
     * @param map      Map
     * @param maxWidth Max text width
     * @return String (null if map is null)
     */
    public static String map2String(final Map<?, ?> map,
                                    final int maxWidth) {
        // Null returns null here, unlike value2String, which never passes a null map.
        if (null == map) {
            return null;
        }
        if (maxWidth < 4) {
            return "...";
        }

        StringBuilder builder = new StringBuilder();
        boolean first = true;

        builder.append('[');
        for (Map.Entry<?, ?> e : map.entrySet()) {
            if (first) {
                first = false;
            } else {
                builder.append(',');
            }

            int widthLeft = maxWidth - builder.length();
            if (widthLeft <= 0) {
                break;
            }

            builder.append(value2String(e.getKey(), widthLeft));

            // The budget is rechecked after the key so that a long key stops the loop before '='
            // is written.
            widthLeft = maxWidth - builder.length();
            if (widthLeft <= 0) {
                break;
            }

            builder.append('=');
            builder.append(value2String(e.getValue(), widthLeft));
        }
        builder.append(']');

        return StringUtils.abbreviate(builder.toString(),
                maxWidth);
    }

    /**
     * Return an object ID string (hex value of object identity hash code)
     *
     * @param obj Object
     * @return String
     */
    public static String object2Id(final Object obj) {
        if (null == obj) {
            return "<null>";
        }

        return "@" + int2PaddedHex(System.identityHashCode(obj));
    }

    /**
     * Converts an int to a padded hex string, making sure we always get 8 chars
     *
     * @param n The integer
     * @return String Converted string
     */
    public static String int2PaddedHex(final int n) {
        // %08X gives two's complement hex for negatives, so output is always exactly 8 upper case
        // digits, e.g. -1 becomes FFFFFFFF.
        return String.format("%08X", n);
    }

    /**
     * Given a fully qualified class name, return the simple name (everything after
     * last dot)
     *
     * @param name The name
     * @return String
     */
    public static String unqualifyName(final String name) {
        if (null == name) {
            return null;
        }

        int pos = name.lastIndexOf('.');

        if (-1 != pos) {
            return name.substring(pos + 1);
        }

        return name;
    }
}
