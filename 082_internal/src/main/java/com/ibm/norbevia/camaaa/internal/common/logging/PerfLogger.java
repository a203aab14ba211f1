/*
 * Performance logger whose logEnter returns an object that logExit later receives along with the
 * exit data.
 */
package com.ibm.norbevia.camaaa.internal.common.logging;

public interface PerfLogger extends Logger
{
    public Object logEnter(LogContext theContext, Component theComponent, int theLogRef, String theHostName, String theUserName, String theNameSpaceID, LogData theData);
    
    public void logExit(Object theIndex, LogData theData);
}
