// Stand-in for the modelling engine SDK's FmParameterMap: keys and their values, with a default value.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.ParameterMapEntry;

import java.util.ArrayList;
import java.util.List;

public class FmParameterMap extends FmBaseObject
{
    private static final long serialVersionUID = 1L;

    private String defaultValue;

    private final List<ParameterMapEntry> entries = new ArrayList<ParameterMapEntry>();

    public FmParameterMap(FmBaseObject project, String name)
    {
        super(project, name);
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(String value)
    {
        defaultValue = value;
    }

    public List<ParameterMapEntry> getParameterMapEntries()
    {
        return new ArrayList<ParameterMapEntry>(entries);
    }

    /** Sets the value of the key (replacing the entry of that key). */
    public void addEntry(String key, String value)
    {
        removeEntries(java.util.Collections.singletonList(key));
        entries.add(new ParameterMapEntry(key, value));
    }

    public void removeEntries(List<String> keys)
    {
        entries.removeIf(e -> keys.contains(e.getKey()));
    }
}
