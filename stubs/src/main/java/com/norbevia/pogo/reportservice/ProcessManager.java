// Stand-in for the dispatcher SDK's report-server process management: ProcessManager, which starts and stops the processes of a service.
package com.norbevia.pogo.reportservice;

import com.norbevia.pogo.monitoring.QueueableRequestReporter;
import com.norbevia.pogo.util.PogoLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.dom4j.Element;

/**
 * start() launches the minimum number of processes, each through the factory's ProcessFacade, on
 * consecutive ports from the given one (port 0: a free port of the loopback address for each);
 * shutdown() stops them.
 */
public class ProcessManager
{
    private final RSComponentFactory m_factory;
    private final String m_serviceName;
    private final ReportServerQueueCallback m_callback;
    private final String[] m_args;
    private final Element m_config;
    private final String m_host;
    private final int m_port;
    private final boolean m_ssl;
    private final ProcessList m_processList = new ProcessList(this);
    private final RuntimeEnvironment m_environment = new RuntimeEnvironment();
    private QueueableRequestReporter m_reporter;
    private Element m_cclConfiguration;
    private String m_workingDirectory;
    private int m_minProcessCount = 1;
    private int m_maxProcessCount = 1;
    private int m_shutdownTimeLimit;
    private int m_idleTimeout;
    private int m_idleProcessMinimum;
    private int m_cleanerInterval;
    private int m_affineConnections;
    private int m_nonAffineConnections = 1;
    private boolean m_configurationChanged;
    private int m_nextPid = 1;
    private boolean m_started;

    public ProcessManager(RSComponentFactory factory, String serviceName, ReportServerQueueCallback callback, String[] args,
        Element config, String host, int port, boolean ssl)
    {
        m_factory = factory;
        m_serviceName = serviceName;
        m_callback = callback;
        m_args = args;
        m_config = config;
        m_host = host;
        m_port = port;
        m_ssl = ssl;
    }

    public String getServiceName()
    {
        return m_serviceName;
    }

    public ProcessList getProcessList()
    {
        return m_processList;
    }

    public ReportServerQueueCallback getQueueCallback()
    {
        return m_callback;
    }

    public RuntimeEnvironment getRuntimeEnvironment()
    {
        return m_environment;
    }

    /** The command line of the processes; changes take effect for processes started afterwards. */
    public String[] getCommandLineArguments()
    {
        return m_args;
    }

    public void setConfigurationChanged()
    {
        m_configurationChanged = true;
    }

    public boolean isConfigurationChanged()
    {
        return m_configurationChanged;
    }

    public void setRequestReporter(QueueableRequestReporter reporter)
    {
        m_reporter = reporter;
    }

    public QueueableRequestReporter getRequestReporter()
    {
        return m_reporter;
    }

    public void setCclConfiguration(Element cclConfiguration)
    {
        m_cclConfiguration = cclConfiguration;
    }

    public void setWorkingDirectory(String workingDirectory)
    {
        m_workingDirectory = workingDirectory;
    }

    public String getWorkingDirectory()
    {
        return m_workingDirectory;
    }

    public void setMinProcessCount(int count)
    {
        m_minProcessCount = count;
    }

    public void setMaxProcessCount(int count)
    {
        m_maxProcessCount = count;
    }

    public void setShutdownTimeLimit(int millis)
    {
        m_shutdownTimeLimit = millis;
    }

    public void setIdleProcessTimeout(int timeout, int minimumProcesses)
    {
        m_idleTimeout = timeout;
        m_idleProcessMinimum = minimumProcesses;
    }

    public void setProcessCleanerInterval(int millis)
    {
        m_cleanerInterval = millis;
    }

    public void updateConnectionsPerProcess(int affine, int nonAffine)
    {
        m_affineConnections = affine;
        m_nonAffineConnections = nonAffine;
    }

    /**
     * Processes started from now on get the current command line, working directory and CCL
     * configuration; running ones are stopped and, once the manager has started, replaced.
     */
    public void useNewConfiguration()
    {
        m_configurationChanged = false;
        for (ProcessFacade p : m_processList.removeAll())
            p.stop();
        if (m_started)
            start();
    }

    public void start()
    {
        m_started = true;
        while (m_processList.all().size() < m_minProcessCount)
        {
            if (!startProcess())
                break;
        }
    }

    /** Starts one more process unless the maximum runs; false when none was started. */
    synchronized boolean startProcess()
    {
        if (m_processList.all().size() >= m_maxProcessCount)
            return false;
        int pid = m_nextPid++;
        try
        {
            int port = m_port == 0 ? freePort() : m_port + pid - 1;
            ProcessFacade p = m_factory.newProcessFacade(m_args, m_config, m_host, port, m_ssl, pid, m_callback,
                m_affineConnections, m_nonAffineConnections, m_cclConfiguration, this);
            p.start();
            m_processList.add(p);
            return true;
        }
        catch (Exception e)
        {
            PogoLogger.getLogger().error("The process of " + m_serviceName + " cannot start: ", e);
            return false;
        }
    }

    private static int freePort() throws IOException
    {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            return s.getLocalPort();
        }
    }

    public void shutdown()
    {
        m_started = false;
        for (ProcessFacade p : m_processList.removeAll())
            p.stop();
    }
}
