/*
 * Carries session, request and step contexts plus a hop count for log entries; only session and
 * request can be set.
 */
package com.ibm.norbevia.camaaa.internal.common.logging;

public interface LogContext
{
    
    public String getSessionContext();
    
    public String getRequestContext();
    
    public String getStepContext();
    
    public Integer getHopCount();
    
    public void setSessionContext(String theSessionContext);
    
    public void setRequestContext(String theRequestContext);
}
