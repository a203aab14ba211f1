// Stand-in for the modelling engine SDK's ParameterMapEntry: a key and its value.
package com.ibm.norbevia.fmeng.fmmd.model;

import java.io.Serializable;

public class ParameterMapEntry implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String key;

    private final String value;

    public ParameterMapEntry(String key, String value)
    {
        this.key = key;
        this.value = value;
    }

    public String getKey()
    {
        return key;
    }

    public String getValue()
    {
        return value;
    }
}
