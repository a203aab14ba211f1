// Stand-in for the dispatcher's performance-timing API (ZIPI): ZipiAPI, starting timers and markers.
package com.ibm.norbevia.pogo.zipi;

import com.norbevia.pogo.util.PogoLogger;

import org.apache.commons.httpclient.HttpMethodBase;

public class ZipiAPI
{
    /** Starts a timer for an outgoing HTTP request; handleResponse on it stops it. */
    public static ZipiTimer handleHttpRequest(HttpMethodBase method)
    {
        ZipiTimer t = new ZipiTimer(method.getName());
        try
        {
            t.setObjectPath(method.getURI().toString());
        }
        catch (org.apache.commons.httpclient.URIException e)
        {
            t.setObjectPath(method.getPath());
        }
        return t;
    }

    public static RequestAdapter createThreadRequestAdapter()
    {
        return new RequestAdapter();
    }

    /** Starts a timer that becomes the current thread's timer. */
    public static ZipiTimer startTimer(RequestAdapter adapter)
    {
        ZipiTimer t = new ZipiTimer(null);
        ZipiFactory.setCurrentTimer(t);
        return t;
    }

    public static ZipiTimer startTimer(String action)
    {
        ZipiTimer t = new ZipiTimer(action);
        ZipiFactory.setCurrentTimer(t);
        return t;
    }

    /** Records a marker (a user gesture on a named object) in the dispatcher's log. */
    public static void createMarker(MarkerType type, String gesture, String name, String fullName)
    {
        PogoLogger.getLogger().debug("marker ", type, " ", gesture, " ", name, " ", fullName);
    }
}
