package com.ibm.norbevia.aurora.core.util;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigHelper
{

    /**
     * The reluctant group stops at the first closing quote, so "A","B" yields two items. A quote
     * cannot be escaped inside an item.
     */
    private static final Pattern LIST_ITEM_PATTERN = Pattern.compile("\\s*\"(.*?)\"\\s*"); //$NON-NLS-1$

    public static String getString(Properties props, String key)
    {
        return props.getProperty(key);
    }

    public static String getString(Properties props, String key, String defaultValue)
    {
        String value = props.getProperty(key);
        if (null == value)
        {
            return defaultValue;
        }
        return value;
    }

    public static boolean getBoolean(Properties props, String key, boolean defaultValue)
    {
        String value = props.getProperty(key);
        if (null == value)
        {
            return defaultValue;
        }

        // Any value other than a case-insensitive "true" gives false, including typos; no
        // exception is thrown.
        return Boolean.parseBoolean(value);
    }

    /**
     * @param props the properties file
     * @param key   the key to check
     * @return a {@link Boolean} corresponding to the value of the named property, or {@code null}
     *         if it was not found.  This can be used to differentiate between false values and
     *         missing values.
     */
    public static Boolean getBoolean(Properties props, String key)
    {
        String value = props.getProperty(key);
        if (null == value)
        {
            return null;
        }

        return Boolean.parseBoolean(value);
    }

    public static short getShort(Properties props, String key, short defaultValue)
    {
        String value = props.getProperty(key);
        if (null == value)
        {
            return defaultValue;
        }
        // A value that is present but unparsable or out of short range throws
        // NumberFormatException instead of returning the default. The int, long, float and double
        // getters behave the same way.
        return Short.parseShort(value);
    }

    /**
     * @param props the properties file
     * @param key   the key to check
     * @return a {@link Short} corresponding to the value of the named property, or {@code null}
     *         if it was not found.  This can be used to differentiate between false values and
     *         missing values.
     */
    public static Short getShort(Properties props, String key)
    {
        String value = props.getProperty(key);
        if (null == value)
        {
            return null;
        }
        return Short.parseShort(value);
    }

    public static int getInteger(Properties props, String key, int defaultValue)
    {
        String value = props.getProperty(key);
        if (null == value)
        {
            return defaultValue;
        }
        return Integer.parseInt(value);
    }

    /**
     * @param props the properties file
     * @param key   the key to check
     * @return an {@link Integer} corresponding to the value of the named property, or {@code null}
     *         if it was not found.  This can be used to differentiate between false values and
     *         missing values.
     */
    public static Integer getInteger(Properties props, String key)
    {
        String value = props.getProperty(key);
        if (null == value)
        {
            return null;
        }
        return Integer.parseInt(value);
    }

    public static long getLong(Properties props, String key, long defaultValue)
    {
        String value = props.getProperty(key);
        if (null == value)
        {
            return defaultValue;
        }
        return Long.parseLong(value);
    }

    /**
     * @param props the properties file
     * @param key   the key to check
     * @return a {@link Long} corresponding to the value of the named property, or {@code null}
     *         if it was not found.  This can be used to differentiate between false values and
     *         missing values.
     */
    public static Long getLong(Properties props, String key)
    {
        String value = props.getProperty(key);
        if (null == value)
        {
            return null;
        }
        return Long.parseLong(value);
    }

    public static float getFloat(Properties props, String key, float defaultValue)
    {
        String value = props.getProperty(key);
        if (null == value)
        {
            return defaultValue;
        }
        return Float.parseFloat(value);
    }

    /**
     * @param props the properties file
     * @param key   the key to check
     * @return a {@link Float} corresponding to the value of the named property, or {@code null}
     *         if it was not found.  This can be used to differentiate between false values and
     *         missing values.
     */
    public static Float getFloat(Properties props, String key)
    {
        String value = props.getProperty(key);
        if (null == value)
        {
            return null;
        }
        return Float.parseFloat(value);
    }

    public static double getDouble(Properties props, String key, double defaultValue)
    {
        String value = props.getProperty(key);
        if (null == value)
        {
            return defaultValue;
        }
        return Double.parseDouble(value);
    }

    /**
     * @param props the properties file
     * @param key   the key to check
     * @return a {@link Double} corresponding to the value of the named property, or {@code null}
     *         if it was not found.  This can be used to differentiate between false values and
     *         missing values.
     */
    public static Double getDouble(Properties props, String key)
    {
        String value = props.getProperty(key);
        if (null == value)
        {
            return null;
        }
        return Double.parseDouble(value);
    }

    /**
     * Retrieve a list of strings from configuration properties.  Only items wrapped in double
     * quotes are picked up; any text outside the quotes is ignored.
     * 
     * Example:
     * <li>{@code List="A","B","C"}
     * 
     * Blank entries are written as an empty pair of double quotes:
     * <li>{@code List="A","","B"}
     *  
     * @param props the properties file
     * @param key   the key to check
     * 
     * @return the list of string values corresponding to the named property, or the empty list if it
     *         was not found. 
     */
    public static List<String> getList(Properties props, String key)
    {
        // A missing key returns the shared immutable empty list, while a present key returns a
        // mutable list. Callers must not add to the result without checking.
        String value = props.getProperty(key);
        if (null == value)
        {
            return Collections.emptyList();
        }
        List<String> items = new LinkedList<String>();
        Matcher m = LIST_ITEM_PATTERN.matcher(value);
        // Text with no quoted items gives an empty list. An unquoted value such as A,B yields
        // nothing.
        while (m.find())
        {
            items.add(m.group(1));
        }
        return items;

    }

    protected ConfigHelper()
    {
        // Class should be extended or used in a static manner only
        throw new RuntimeException("Cannot instantiate static helper class ConfigHelper"); //$NON-NLS-1$
    }
}
