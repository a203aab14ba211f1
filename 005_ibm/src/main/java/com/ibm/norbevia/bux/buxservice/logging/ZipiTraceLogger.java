/*
 * Adapts the PerformanceIndicatorLogger interface to ZipiAPI. Timers and request adapters cross
 * that interface as plain Object and are cast back to ZipiTimer or RequestAdapter here, so callers
 * must pass back only objects these same methods returned. A typical flow gets a timer from
 * handleHttpRequest or a startTimer method, tags it with setObjectPath or setAction, then ends it
 * with handleHttpResponse, stopTimer or stopAndClearTimer.
 */
package com.ibm.norbevia.bux.buxservice.logging;

import com.ibm.norbevia.bux.osgibridge.delegate.PerformanceIndicatorLogger;
import com.ibm.norbevia.pogo.zipi.MarkerType;
import com.ibm.norbevia.pogo.zipi.RequestAdapter;
import com.ibm.norbevia.pogo.zipi.ZipiAPI;
import com.ibm.norbevia.pogo.zipi.ZipiTimer;

import org.apache.commons.httpclient.HttpMethodBase;

public class ZipiTraceLogger implements PerformanceIndicatorLogger {
  public Object handleHttpRequest(HttpMethodBase method)
  {
    return ZipiAPI.handleHttpRequest(method);
  }
  
  public void handleHttpResponse(Object timer,HttpMethodBase method)
  {
    // The cast here has no null check.
    ZipiTimer zipiTimer = (ZipiTimer)timer;
    zipiTimer.handleResponse(method);
  }
  
  public Object createThreadRequestAdapter()
  {
    return ZipiAPI.createThreadRequestAdapter();
  }
  
  public Object startTimer(Object threadAdapter)
  {
    return ZipiAPI.startTimer ((RequestAdapter)threadAdapter);
  }
  
  public Object startTimer_action(String sAction)
  {
    return ZipiAPI.startTimer(sAction);
  }
  
  public void stopTimer(Object timer)
  {
    // A null timer is ignored here, as in stopAndClearTimer, setObjectPath and setAction.
    if(timer!=null)
    {
      ZipiTimer zipiTimer = (ZipiTimer)timer;
      zipiTimer.stop();
    }
  }
  
  public void stopAndClearTimer(Object timer)
  {
    if(timer!=null)
    {
      ZipiTimer zipiTimer = (ZipiTimer)timer;
      zipiTimer.stopAndClear();
    }
  }
  
  public void setObjectPath(Object timer,String path)
  {
    ZipiTimer zipiTimer = (ZipiTimer)timer;
    if(zipiTimer!=null)
		  zipiTimer.setObjectPath(path);
  }
  
  public void setAction(Object timer,String action)
  {
    ZipiTimer zipiTimer = (ZipiTimer)timer;
    if(zipiTimer!=null)
		  zipiTimer.setAction(action);
  }
  
  public void createMarker(String gesture, String name, String fullName)
  {
    // Markers always use the DASHBOARD type, and only the three strings vary.
    ZipiAPI.createMarker(MarkerType.DASHBOARD, gesture, name, fullName);
  }
}
