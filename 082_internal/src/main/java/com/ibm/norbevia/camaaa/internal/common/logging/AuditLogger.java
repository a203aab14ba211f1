/*
 * Logger recording audit entry and exit events with context, component, log reference and data.
 */
package com.ibm.norbevia.camaaa.internal.common.logging;

public interface AuditLogger extends Logger
{
    void logEnter(LogContext theContext, Component theComponent, int theLogRef, LogData theData);
    void logExit(LogContext theContext, Component theComponent, int theLogRef, LogData theData);
}
