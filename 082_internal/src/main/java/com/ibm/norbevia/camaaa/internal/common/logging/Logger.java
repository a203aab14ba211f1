/*
 * Base logger: LEVEL1 to LEVEL5 copy the log4j FATAL to DEBUG intLevel values, ordered from most
 * to least severe; isEnabled tests a level.
 */
package com.ibm.norbevia.camaaa.internal.common.logging;

import org.apache.logging.log4j.Level;

public interface Logger
{
    public int LEVEL1 = Level.FATAL.intLevel();
    
    public int LEVEL2 = Level.ERROR.intLevel();
    
    public int LEVEL3 = Level.WARN.intLevel();
    
    public int LEVEL4 = Level.INFO.intLevel();
    
    public int LEVEL5 = Level.DEBUG.intLevel();
    
    public boolean isEnabled(int theLevel);
    
    public LogData getLogData();
}
