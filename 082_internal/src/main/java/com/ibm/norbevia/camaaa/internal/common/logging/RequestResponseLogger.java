/*
 * Logger that writes request and response text, each tagged with context, component and log
 * reference.
 */
package com.ibm.norbevia.camaaa.internal.common.logging;

public interface RequestResponseLogger extends Logger
{
    public void logRequest(LogContext theContext, Component theComponent, int theLogRef, String theRequest);
    
    public void logResponse(LogContext theContext, Component theComponent, int theLogRef, String theResponse);
}
