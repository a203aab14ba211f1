/*
 * Holds diagnostic state as a concurrent map from string keys to arbitrary values, with typed
 * getters that convert on read. Each typed getter looks the key up, returns null when absent,
 * passes through a value of the matching or a numeric type, and otherwise parses the value's
 * string form. The variants taking a default use it only when that result is null. As a
 * ConcurrentHashMap it rejects null keys and values, so absence is the only null case the getters
 * see.
 */
package com.ibm.neo.probekit.state;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A simple extension of {@link ConcurrentHashMap} that is instantiable for implementing diagnostics state.
 */
public class MutableDiagnosticState extends ConcurrentHashMap<String, Object> implements DiagnosticState
{
    private static final long serialVersionUID = 1L;
    
    /** Constructor */
    public MutableDiagnosticState()
    {
    }
    
    /** Constructor */
    public MutableDiagnosticState(Map<String, Object> initialState)
    {
        // Copies the given map's entries into this map, so later changes to either map leave the
        // other alone.
        super(initialState);
    }

    @Override
    public DiagnosticState copy()
    {
        return new MutableDiagnosticState(this);
    }
    
    @Override
    public DiagnosticState immutable()
    {
        return new ImmutableDiagnosticState(this);
    }

    @Override
    public String getString(String key)
    {
        Object v = get(key);
        if (null == v)
        {
            return null;
        }
        return v.toString();
    }

    @Override
    public String getString(String key, String defaultValue)
    {
        String s = getString(key);
        if (null == s)
        {
            return defaultValue;
        }
        return s;
    }

    @Override
    public Boolean getBoolean(String key)
    {
        Object v = get(key);
        if (null == v)
        {
            return null;
        }
        if (v instanceof Boolean)
        {
            return (Boolean)v;
        }
        if (v instanceof Number)
        {
            // Numbers count as true when their int value is non-zero: 2 gives true, while 0 and
            // 0.5 (int value 0) give false.
            return 0 != ((Number)v).intValue();
        }
        // Boolean.valueOf is true only for the text true, so a value of yes or 1 as a string gives
        // false.
        return Boolean.valueOf(v.toString().toLowerCase());
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue)
    {
        Boolean b = getBoolean(key);
        if (null == b)
        {
            return defaultValue;
        }
        return b;
    }

    @Override
    public Integer getInteger(String key)
    {
        Object v = get(key);
        if (null == v)
        {
            return null;
        }
        if (v instanceof Number)
        {
            // intValue truncates, so 3.9 gives 3.
            return ((Number)v).intValue();
        }
        // Parsing is strict: a value such as 3.9 or abc throws NumberFormatException rather than
        // returning null.
        return Integer.parseInt(v.toString());
    }

    @Override
    public int getInt(String key, int defaultValue)
    {
        Integer i = getInteger(key);
        if (null == i)
        {
            return defaultValue;
        }
        return i;
    }

    @Override
    public Long getLong(String key)
    {
        Object v = get(key);
        if (null == v)
        {
            return null;
        }
        if (v instanceof Number)
        {
            return ((Number)v).longValue();
        }
        return Long.parseLong(v.toString());
    }

    @Override
    public long getLong(String key, long defaultValue)
    {
        Long i = getLong(key);
        if (null == i)
        {
            return defaultValue;
        }
        return i;
    }

    @Override
    public Double getDouble(String key)
    {
        Object v = get(key);
        if (null == v)
        {
            return null;
        }
        if (v instanceof Number)
        {
            return ((Number)v).doubleValue();
        }
        return Double.parseDouble(v.toString());
    }

    @Override
    public double getDouble(String key, Double defaultValue)
    {
        Double i = getDouble(key);
        if (null == i)
        {
            // The default is a boxed Double unboxed on return, so an absent key with a null
            // default throws NullPointerException.
            return defaultValue;
        }
        return i;
    }
}
