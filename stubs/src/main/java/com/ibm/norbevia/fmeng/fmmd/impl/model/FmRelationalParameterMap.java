// Stand-in for the modelling engine SDK's FmRelationalParameterMap: a parameter map whose keys and values come from query items.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.Filter;

import java.util.List;

public class FmRelationalParameterMap extends FmRelationalQuerySubjectBase
{
    private static final long serialVersionUID = 1L;

    private String defaultValue;

    public FmRelationalParameterMap(FmBaseObject project, String name)
    {
        super(project, name);
    }

    /** The name first, then its locale. */
    @Override
    public void setName(String name, String locale)
    {
        super.setName(locale, name);
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(String value)
    {
        defaultValue = value;
    }

    public List<Filter> getFilters()
    {
        return childrenOf(Filter.class);
    }
}
