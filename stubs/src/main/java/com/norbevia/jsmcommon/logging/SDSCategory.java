// Stand-in for the job scheduler common SDK (jsmcommon): SDSCategory, a named logging category of a component.
package com.norbevia.jsmcommon.logging;

import com.norbevia.jsmcommon.version.IVersionInfo;

public class SDSCategory
{
    private final String name;
    private final IVersionInfo versionInfo;

    protected SDSCategory(String name, IVersionInfo versionInfo)
    {
        this.name = name;
        this.versionInfo = versionInfo;
    }

    public String getName()
    {
        return name;
    }

    public IVersionInfo getVersionInfo()
    {
        return versionInfo;
    }

    public String toString()
    {
        return name;
    }
}
