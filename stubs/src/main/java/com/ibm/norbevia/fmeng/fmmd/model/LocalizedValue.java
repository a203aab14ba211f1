// Stand-in for the modelling engine SDK's LocalizedValue: a text in a locale.
package com.ibm.norbevia.fmeng.fmmd.model;

import java.io.Serializable;

public class LocalizedValue implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String locale;

    private final String value;

    public LocalizedValue(String locale, String value)
    {
        this.locale = locale;
        this.value = value;
    }

    public String getLocale()
    {
        return locale;
    }

    public String getValue()
    {
        return value;
    }
}
