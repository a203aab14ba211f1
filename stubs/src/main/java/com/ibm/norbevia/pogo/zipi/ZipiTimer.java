// Stand-in for the dispatcher's performance-timing API (ZIPI): ZipiTimer, the timing of one request or action.
package com.ibm.norbevia.pogo.zipi;

import org.apache.commons.httpclient.HttpMethodBase;

public class ZipiTimer
{
    private final long m_start = System.nanoTime();
    private long m_elapsed = -1;
    private String m_action;
    private String m_objectPath;
    private String m_username;
    private String m_passport;
    private int m_status;

    ZipiTimer(String action)
    {
        m_action = action;
    }

    public void setAction(String action)
    {
        m_action = action;
    }

    public String getAction()
    {
        return m_action;
    }

    public void setObjectPath(String path)
    {
        m_objectPath = path;
    }

    public String getObjectPath()
    {
        return m_objectPath;
    }

    public void setUsername(String username)
    {
        m_username = username;
    }

    public String getUsername()
    {
        return m_username;
    }

    public void setPassport(String passport)
    {
        m_passport = passport;
    }

    /** Stops the timer with the status of the HTTP response it timed. */
    public void handleResponse(HttpMethodBase method)
    {
        m_status = method.getStatusCode();
        stop();
    }

    public int getStatus()
    {
        return m_status;
    }

    /** Stops the timer once; later calls keep the first elapsed time. */
    public void stop()
    {
        if (m_elapsed < 0)
            m_elapsed = System.nanoTime() - m_start;
    }

    /** Stops the timer and stops it being the thread's current timer. */
    public void stopAndClear()
    {
        stop();
        ZipiFactory.clearCurrentTimer(this);
    }

    /** Elapsed milliseconds: up to stop, or up to now while running. */
    public long getElapsedMillis()
    {
        return (m_elapsed < 0 ? System.nanoTime() - m_start : m_elapsed) / 1000000L;
    }
}
