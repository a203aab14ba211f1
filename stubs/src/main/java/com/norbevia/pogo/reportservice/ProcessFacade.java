// Stand-in for the dispatcher SDK's report-server process management: ProcessFacade, one report-server process and its connections.
package com.norbevia.pogo.reportservice;

import com.norbevia.pogo.http.ConnectionOwner;
import com.norbevia.pogo.http.ServerConnection;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.dom4j.Element;

/**
 * start() launches the process from its command line (args[0] is the executable) and the argument
 * port=&lt;port&gt; in the manager's working directory, waits until it listens on that port, then
 * configureProcess() prepares it. Its connections go to host:port; a released connection is first
 * offered to a waiting request. The process inherits the environment with CLASSPATH set to the
 * dispatcher's class path and JAVA_HOME to its Java (the stand-in processes are Java programs).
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
    private final List<ReportServerConnection> m_connections = new ArrayList<ReportServerConnection>();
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
        m_connections.add(c);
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
        List<String> command = new ArrayList<String>(Arrays.asList(m_args));
        command.add("port=" + m_port);
        ProcessBuilder pb = new ProcessBuilder(command);
        if (m_manager.getWorkingDirectory() != null)
            pb.directory(new File(m_manager.getWorkingDirectory()));
        pb.environment().put("CLASSPATH", classPath());
        pb.environment().put("JAVA_HOME", System.getProperty("java.home"));
        pb.redirectErrorStream(true);
        pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
        m_process = pb.start();
        awaitListening();
        configureProcess();
    }

    /** Waits up to a minute for the process to accept connections on its port. */
    private void awaitListening() throws IOException
    {
        long end = System.currentTimeMillis() + 60000;
        while (true)
        {
            try (Socket s = new Socket())
            {
                s.connect(new InetSocketAddress(m_host, m_port), 1000);
                return;
            }
            catch (IOException e)
            {
                if (!m_process.isAlive())
                    throw new IOException("The process " + m_args[0] + " ended with exit code " + m_process.exitValue());
                if (System.currentTimeMillis() > end)
                {
                    m_process.destroy();
                    throw new IOException("The process " + m_args[0] + " does not listen on port " + m_port);
                }
            }
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
        }
    }

    /** The class path of the classes that this one sees (its loaders' URLs) and of the JVM. */
    private static String classPath()
    {
        Set<String> entries = new LinkedHashSet<String>();
        for (ClassLoader cl = ProcessFacade.class.getClassLoader(); cl != null; cl = cl.getParent())
        {
            if (cl instanceof URLClassLoader)
            {
                for (URL url : ((URLClassLoader) cl).getURLs())
                {
                    try
                    {
                        if ("file".equals(url.getProtocol()))
                            entries.add(Paths.get(url.toURI()).toString());
                    }
                    catch (URISyntaxException | IllegalArgumentException e)
                    {
                        // not a file
                    }
                }
            }
        }
        entries.addAll(Arrays.asList(System.getProperty("java.class.path").split(File.pathSeparator)));
        return String.join(File.pathSeparator, entries);
    }

    /** Prepares a started process; subclasses send their set-up requests. */
    protected void configureProcess() throws IOException
    {
    }

    public boolean isAlive()
    {
        return m_process != null && m_process.isAlive();
    }

    /** Disposes its connections and ends the process. */
    public void stop()
    {
        synchronized (this)
        {
            for (ReportServerConnection c : m_connections)
                c.dispose();
        }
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
        if (c.isDisposed())
            return;
        if (m_callback != null && m_callback.wakeNextRequest(c, m_pid) != null)
            return;
        synchronized (this)
        {
            (c.isAffineRequestsOnly() ? m_affine : m_nonAffine).push(c);
        }
    }
}
