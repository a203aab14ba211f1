// Stand-in for the job scheduler common SDK (jsmcommon): CMProperties, the content store's connection settings (server, name, username, password, databaseType).
package com.norbevia.jsmcommon.property;

public class CMProperties extends ConfigProperties
{
    private static final CMProperties INSTANCE = new CMProperties();

    public CMProperties()
    {
    }

    public static CMProperties getInstance()
    {
        return INSTANCE;
    }
}
