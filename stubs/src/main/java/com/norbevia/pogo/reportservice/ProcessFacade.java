// Stand-in for the dispatcher SDK's report-server process management: ProcessFacade, one report-server process and its connections.
package com.norbevia.pogo.reportservice;

import com.norbevia.pogo.http.ConnectionOwner;
import com.norbevia.pogo.http.ServerConnection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import org.dom4j.Element;

/**
 * start() launches the process from its command line (args[0] is the executable) in the
 * manager's working directory, then configureProcess() prepares it. Its connections go to
 * host:port; a released connection is first offered to a waiting request.
 */
public class ProcessFacade implements ConnectionOwner
{
    private final RSComponentFactory m_factory;
    private final String[] m_args;
    private final Element m_config;
    private final String m_host;
    private final int m_port;
    private final boolean m_ssl;
    private final int m_pid;
    private final ReportServerQueueCallback m_callback;
    private final Element m_cclconfig;
    private final ProcessManager m_manager;
    private final Deque<ReportServerConnection> m_affine = new ArrayDeque<ReportServerConnection>();
    private final Deque<ReportServerConnection> m_nonAffine = new ArrayDeque<ReportServerConnection>();
    private int m_cancelPoolSize = 1;
    private Process m_process;

    public ProcessFacade(RSComponentFactory factory, String[] args, Element config, String host, int port, boolean ssl, int pid,
        ReportServerQueueCallback callback, int maxAffineConnectionCount, int maxNonAffineConnectionCount, Element cclconfig,
        ProcessManager manager) throws Exception
    {
        m_factory = factory;
        m_args = args;
        m_config = config;
        m_host = host;
        m_port = port;
        m_ssl = ssl;
        m_pid = pid;
        m_callback = callback;
        m_cclconfig = cclconfig;
        m_manager = manager;
        for (int i = 0; i < maxAffineConnectionCount; i++)
            m_affine.push(newConnection(i, true));
        for (int i = 0; i < maxNonAffineConnectionCount; i++)
            m_nonAffine.push(newConnection(maxAffineConnectionCount + i, false));
    }

    private ReportServerConnection newConnection(int location, boolean affine)
    {
        ReportServerConnection c = m_factory.newReportServerConnection(this, location, affine);
        c.connectTo(m_host, m_port, m_ssl);
        c.setProcessID(m_pid);
        return c;
    }

    public RSComponentFactory getComponentfactory()
    {
        return m_factory;
    }

    public String getReportServerHost()
    {
        return m_host;
    }

    public int getReportServerPort()
    {
        return m_port;
    }

    public boolean getIsSSL()
    {
        return m_ssl;
    }

    public int getProcessID()
    {
        return m_pid;
    }

    public Element getConfig()
    {
        return m_config;
    }

    public Element getCclConfig()
    {
        return m_cclconfig;
    }

    /** The number of connections kept for cancelling requests. */
    public void resizeCancelPool(int size)
    {
        m_cancelPoolSize = size;
    }

    public int getCancelPoolSize()
    {
        return m_cancelPoolSize;
    }

    public void start() throws IOException
    {
        ProcessBuilder pb = new ProcessBuilder(m_args);
        if (m_manager.getWorkingDirectory() != null)
            pb.directory(new File(m_manager.getWorkingDirectory()));
        pb.redirectErrorStream(true);
        pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
        m_process = pb.start();
        configureProcess();
    }

    /** Prepares a started process; subclasses send their set-up requests. */
    protected void configureProcess() throws IOException
    {
    }

    public boolean isAlive()
    {
        return m_process != null && m_process.isAlive();
    }

    public void stop()
    {
        if (m_process != null)
            m_process.destroy();
    }

    synchronized ReportServerConnection takeConnection(boolean affine)
    {
        Deque<ReportServerConnection> pool = affine && !m_affine.isEmpty() ? m_affine : m_nonAffine;
        return pool.poll();
    }

    public void releaseConnection(ServerConnection connection)
    {
        ReportServerConnection c = (ReportServerConnection) connection;
        if (m_callback != null && m_callback.wakeNextRequest(c, m_pid) != null)
            return;
        synchronized (this)
        {
            (c.isAffineRequestsOnly() ? m_affine : m_nonAffine).push(c);
        }
    }
}
