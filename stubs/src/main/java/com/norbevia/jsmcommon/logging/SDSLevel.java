// Stand-in for the job scheduler common SDK (jsmcommon): SDSLevel, a logging level.
package com.norbevia.jsmcommon.logging;

import org.apache.log4j.Level;

public final class SDSLevel
{
    public static final SDSLevel DEBUG = new SDSLevel("DEBUG", Level.DEBUG);
    public static final SDSLevel INFO = new SDSLevel("INFO", Level.INFO);
    public static final SDSLevel WARN = new SDSLevel("WARN", Level.WARN);
    public static final SDSLevel ERROR = new SDSLevel("ERROR", Level.ERROR);
    public static final SDSLevel FATAL = new SDSLevel("FATAL", Level.FATAL);

    private final String name;
    private final Level level;

    private SDSLevel(String name, Level level)
    {
        this.name = name;
        this.level = level;
    }

    Level toLog4j()
    {
        return level;
    }

    public String toString()
    {
        return name;
    }
}
