/*
 * Typed key that stores and reads values in a Parameters map; equality and hashing are by object
 * identity, so two keys with the same name are distinct.
 */
package com.ibm.norbevia.aurora.core.util;

/**
 * Typed key for storing temporary values in a {@link Parameters} map.
 * 
 */
public class Parameter<T>
{
    private final String mName;

    public Parameter(String name)
    {
        mName = name;
    }

    public String getName()
    {
        return mName;
    }

    public void saveValue(Parameters params, T value)
    {
        // A null map makes saving a no-op and makes reading return null.
        if (params != null)
        {
            params.put(this, value);
        }
    }

    @SuppressWarnings("unchecked")
    public T getValue(Parameters params)
    {
        if (params != null)
        {
            Object obj = params.get(this);
            if (obj != null)
            {
                return (T) obj;
            }
        }
        return null;
    }
}
