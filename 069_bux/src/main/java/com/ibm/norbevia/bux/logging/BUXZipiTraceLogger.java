package com.ibm.norbevia.bux.logging;

import org.apache.commons.httpclient.HttpMethodBase;

/**
 * An strongly typed logging interface.
 * 
 * This interface defines  operations or functions that should be used to log timing data using the Zipi logger object.
 * 
 * 
 */
public interface BUXZipiTraceLogger{
    
    /**
     * Timer and adapter values are opaque objects made by this logger; they may be null and should
     * only be passed back to it.
     */
    public Object handleHttpRequest(HttpMethodBase method);
    public void handleHttpResponse(Object timer, HttpMethodBase method);
    public Object createThreadRequestAdapter();
    public Object startTimer(Object threadAdapter);
    public Object startTimer_action(String sAction);
    public void setAction(Object timer, String action);
    public void setObjectPath(Object timer, String path);
    public void stopTimer(Object timer);
    public void stopAndClearTimer(Object timer);
    public void createMarker(String gesture, String action, String path);
    
}
