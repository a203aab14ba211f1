// Stand-in for the dispatcher SDK's report-server process management: ReportServerConnection, a pooled connection to one report-server process.
package com.norbevia.pogo.reportservice;

import com.norbevia.pogo.http.ConnectionOwner;
import com.norbevia.pogo.http.ServerConnection;

import java.io.InputStream;

public class ReportServerConnection extends ServerConnection
{
    private final RSComponentFactory m_factory;
    private final int m_poolLocation;
    private final boolean m_affineRequestsOnly;
    private int m_processID;

    protected ReportServerConnection(RSComponentFactory factory, ConnectionOwner owner, int poolLocation, boolean affineRequestsOnly)
    {
        super("localhost", 0, false, owner);
        m_factory = factory;
        m_poolLocation = poolLocation;
        m_affineRequestsOnly = affineRequestsOnly;
    }

    void connectTo(String host, int port, boolean ssl)
    {
        setTarget(host, port, ssl);
    }

    public RSComponentFactory getFactory()
    {
        return m_factory;
    }

    public int getPoolLocation()
    {
        return m_poolLocation;
    }

    public boolean isAffineRequestsOnly()
    {
        return m_affineRequestsOnly;
    }

    public void setProcessID(int id)
    {
        m_processID = id;
    }

    public int getProcessID()
    {
        return m_processID;
    }

    /** The body of the last response. */
    public InputStream getContentLimitedInputStream()
    {
        return getInputStream();
    }
}
