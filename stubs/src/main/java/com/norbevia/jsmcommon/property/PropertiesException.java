// Stand-in for the job scheduler common SDK (jsmcommon): PropertiesException, a configuration value that cannot be read.
package com.norbevia.jsmcommon.property;

public class PropertiesException extends Exception
{
    public PropertiesException(String message)
    {
        super(message);
    }

    public PropertiesException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
