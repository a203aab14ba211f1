// Stand-in for the dispatcher SDK's ConnectionPool: at most a given number of connections to one server.
package com.norbevia.pogo.http;

import java.util.ArrayDeque;
import java.util.Deque;

public class ConnectionPool implements ConnectionOwner
{
    private final String m_host;
    private final int m_port;
    private final boolean m_ssl;
    private final int m_max;
    private final Deque<ServerConnection> m_idle = new ArrayDeque<ServerConnection>();
    private int m_created;

    public ConnectionPool(String host, int port, boolean ssl, int maxConnections)
    {
        m_host = host;
        m_port = port;
        m_ssl = ssl;
        m_max = maxConnections;
    }

    /** An idle connection, a new one while fewer than the maximum exist, else waits for a release. */
    public synchronized ServerConnection getConnection()
    {
        while (m_idle.isEmpty() && m_created >= m_max)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        if (!m_idle.isEmpty())
            return m_idle.pop();
        m_created++;
        return new ServerConnection(m_host, m_port, m_ssl, this);
    }

    public synchronized void releaseConnection(ServerConnection connection)
    {
        m_idle.push(connection);
        notifyAll();
    }
}
