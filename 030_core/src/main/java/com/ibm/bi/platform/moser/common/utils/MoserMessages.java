package com.ibm.bi.platform.moser.common.utils;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.commons.messages.Message;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats the modelling service's messages for a locale. An error message starts with its error
 * code ("MSR-UPL-0003 …"), which {@link #getErrorCode(String)} reads back.
 */
public class MoserMessages {

    /**
     * Anchored at the start and ended by a word boundary. "MSR-UPL-0003 The file…" gives
     * "MSR-UPL-0003", but "MSR-UPL-00031…", "msr-upl-0003" and a code after other text give
     * nothing.
     */
    private static final Pattern ERROR_CODE = Pattern.compile("^([A-Z]+-[A-Z]+-\\d{4})\\b");

    private MoserMessages() {
    }

    /** The locale of the product's messages: the JVM's default locale. */
    public static Locale getCurrProductLocale() {
        // Follows Locale.setDefault, so changing the JVM default changes every caller's messages.
        return Locale.getDefault();
    }

    public static String getMessage(IMessageKey.Param0 key, Locale locale) {
        return new Message(key).getLocalizedMessage(locale);
    }

    /**
     * Arguments are strings only; callers convert numbers and other values themselves.
     */
    public static String getMessage(IMessageKey.Param1 key, Locale locale, String arg1) {
        return new Message(key, arg1).getLocalizedMessage(locale);
    }

    public static String getMessage(IMessageKey.Param2 key, Locale locale, String arg1, String arg2) {
        return new Message(key, arg1, arg2).getLocalizedMessage(locale);
    }

    public static String getMessage(IMessageKey.Param3 key, Locale locale, String arg1, String arg2, String arg3) {
        return new Message(key, arg1, arg2, arg3).getLocalizedMessage(locale);
    }

    public static String getMessage(IMessageKey.Param4 key, Locale locale, String arg1, String arg2, String arg3, String arg4) {
        return new Message(key, arg1, arg2, arg3, arg4).getLocalizedMessage(locale);
    }

    public static String getMessage(IMessageKey.Param5 key, Locale locale, String arg1, String arg2, String arg3, String arg4, String arg5) {
        return new Message(key, arg1, arg2, arg3, arg4, arg5).getLocalizedMessage(locale);
    }

    /** The error code that a formatted message starts with, <code>null</code> if none. */
    public static String getErrorCode(String message) {
        if (message == null) {
            return null;
        }
        Matcher m = ERROR_CODE.matcher(message);
        // Because of the '^', find() matches only at the beginning of the message.
        return m.find() ? m.group(1) : null;
    }
}
