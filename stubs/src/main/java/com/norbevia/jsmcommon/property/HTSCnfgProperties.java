// Stand-in for the job scheduler common SDK (jsmcommon): HTSCnfgProperties, the human task service's configuration values.
package com.norbevia.jsmcommon.property;

public class HTSCnfgProperties extends ConfigProperties
{
    private static final HTSCnfgProperties INSTANCE = new HTSCnfgProperties();

    private HTSCnfgProperties()
    {
    }

    public static HTSCnfgProperties getInstance()
    {
        return INSTANCE;
    }
}
