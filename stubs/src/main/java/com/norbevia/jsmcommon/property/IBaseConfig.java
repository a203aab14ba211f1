// Stand-in for the job scheduler common SDK (jsmcommon): IBaseConfig, named configuration values.
package com.norbevia.jsmcommon.property;

public interface IBaseConfig
{
    String getProperty(String key) throws PropertiesException;
}
