/*
 * Trace logger with events for entering and leaving a method, parameters and results received or
 * sent, outgoing calls and their returns, and free-form trace text. Each event carries a
 * LogContext, a Component and a log reference number; the data events take a LogData, the others a
 * plain message.
 */
package com.ibm.norbevia.camaaa.internal.common.logging;

public interface TraceLogger extends Logger
{
    public void enter(LogContext theContext, Component theComponent, int theLogRef, String theMessage);
    
    public void exit(LogContext theContext, Component theComponent, int theLogRef, String theMessage);
    
    public void parameterReceive(LogContext theContext, Component theComponent, int theLogRef, LogData theData);
    
    public void resultReceive(LogContext theContext, Component theComponent, int theLogRef, LogData theData);
    
    public void parameterSend(LogContext theContext, Component theComponent, int theLogRef, LogData theData);
    
    public void resultSend(LogContext theContext, Component theComponent, int theLogRef, LogData theData);
    
    public void call(LogContext theContext, Component theComponent, int theLogRef, String theMessage);
    
    public void returnFrom(LogContext theContext, Component theComponent, int theLogRef, String theMessage);
    
    public void trace(LogContext theContext, Component theComponent, int theLogRef, String theMessage);
    
    /**
     * This trace variant attaches a LogData to the message text.
     */
    public void trace(LogContext theContext, Component theComponent, int theLogRef, String theMessage, LogData theData);
    
    public LogData getLogData();
}
