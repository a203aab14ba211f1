/*
 * Manages one LPS server process on top of the generic process manager. The full constructor
 * builds the command-line arguments and handler configuration and delegates to the base
 * constructor. It then sets single-process limits and a reporter, sizes the connections, and
 * rewrites the threads argument to match. The queue callback is an LPSConnectionQueue wired to the
 * process list, so waiting callers can start processes.
 */
package com.ibm.norbevia.camaaa.internal.LPS;

import com.norbevia.pogo.monitoring.QueueableRequestReporter;
import com.norbevia.pogo.reportservice.ProcessManager;
import com.norbevia.pogo.reportservice.ReportServerQueueCallback;
import com.ibm.norbevia.camaaa.internal.LPS.commands.LPSCommand;

import java.util.ArrayList;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class LPSProcessManager extends ProcessManager {
    /**
     * Passed to setExecutionMode; any other value is rejected with a RuntimeException.
     */
    public static final int EXECUTION_MODE_32 = 1;
    public static final int EXECUTION_MODE_NATIVE = 2;
	public static final int DEFAULT_LPS_CONNECTIONS_32BIT = 32;
	public static final int DEFAULT_LPS_CONNECTIONS_64BIT = 64;
	/**
	 * URL prefix of the handler built in makeConfig and the path each request is sent to.
	 */
	public static final String SERVICE_URL = "/legacy";
    /**
     * Passed to the server as idleTimeLimitSec and used to derive the process cleaner interval.
     */
    static final int IDLE_TIME_LIMIT_SEC = 5 * 60;
    /**
     * Regex and replacement pairs used by encode; the keys are escaped because replaceAll treats
     * them as patterns.
     */
    private static final String[][] SPECIAL_CHARS_MAP = new String[][] {
                                                {"\\*", "_ASTE_"},
                                                {"\\?", "_QUES_"},
                                                };
    /**
     * Extra threads beyond the connection count, added into the threads argument.
     */
    private static final int ADMIN_REQUEST_BUFFER = 3;
    private final CAMRSComponentFactory factory;
    private final QueueableRequestReporter reporter;

    LPSProcessManager(
            final CAMRSComponentFactory compFactory,
            final String serviceName,
            final ReportServerQueueCallback callback,
            final String[] args,
            final Element config, 
            final String host,
            final int port,
            final boolean ssl,
            final String instanceName) {

        super(compFactory, serviceName, callback, args, config, host, port, ssl);

        // Must happen before any getConnection call on the queue, since that method uses the
        // process list.
        getConnectionQueue().setProcessList(getProcessList());

        // Example: instance name a*b? becomes CAM_LPSvr_a_ASTE_b_QUES_.
        final String serviceType = "CAM_LPSvr" + "_" + encode(instanceName);

        reporter = new QueueableRequestReporter(serviceName, serviceType);
        setRequestReporter(reporter);
        setMinProcessCount(1);
        setMaxProcessCount(1); // This manager is one process only.
        final int shutdownTimeLimit = 5 * 60 * 1000;
        setShutdownTimeLimit(shutdownTimeLimit);
        setIdleProcessTimeout(0, 0);
        final int idleTimeLimitInMs = IDLE_TIME_LIMIT_SEC * 1000; 
        // Half of 300 s, so the interval is 150000 ms.
        setProcessCleanerInterval((int) (.5 * idleTimeLimitInMs));
        this.factory = compFactory;
    }

    LPSProcessManager(
            final String executable,
            final String cogRoot,
            final int connections,
            final boolean ssl,
            final String instanceName,
            final int threadStackSize,
            final String host,
            final int port,final int executionmode) {

        this(new CAMRSComponentFactory(),
             "CAMLPS",
             new LPSConnectionQueue(),
             makeArgs(executable, cogRoot, ssl, threadStackSize),
             makeConfig(),
             host,
             port,
             ssl,
             instanceName);

        // All connections are non-affine, matching the RequestAffinity.NONE lookup in
        // LPSConnectionQueue.getConnection().
        final int maxAffineConnections = 0;
        final int maxNonAffineConnections = connections;

        this.updateConnectionsPerProcess(maxAffineConnections, maxNonAffineConnections);

        /* The thread count is the total for the process: all connections
         * plus a small buffer for administrative requests.
         */
        final String threadsParam = "threads=";
        final String[] commandLineArguments = getCommandLineArguments();
        for (int i = 0; i < commandLineArguments.length; i++) {
            if (commandLineArguments[i].startsWith(threadsParam)) {
                // With 64 connections the argument becomes threads=67, replacing the threads=1 set
                // by makeArgs.
                commandLineArguments[i] = threadsParam + (maxAffineConnections + maxNonAffineConnections + ADMIN_REQUEST_BUFFER);
                // Marks the configuration as changed after the threads argument is rewritten.
                setConfigurationChanged();
                break;
            }
        }
        setExecutionMode(executionmode);
    }

    private static String[] makeArgs(
            final String executable,
            final String cogRoot,
            final boolean useSSL,
            final int threadStackSize) {

        final ArrayList<String> args = new ArrayList<String>();

        args.add(executable);
        args.add("camssl=" + useSSL);
        args.add("cam=true");
        args.add("idleTimeLimitSec=" + IDLE_TIME_LIMIT_SEC);
        args.add("COG_ROOT=" + cogRoot);
        args.add("threads=1");
        // cclthreadstacksize is added only for positive values; zero or less omits it.
        if (0 < threadStackSize) {
            args.add("cclthreadstacksize=" + threadStackSize);
        }

        return args.toArray(new String[args.size()]);
    }

    /**
     * Builds config/bibsrv_config/handlers/handler with attributes that map SERVICE_URL to the
     * CAM_LPS_Engine plugin in stream mode.
     */
    private static Element makeConfig() {
        final Element config = DocumentHelper.createElement("config");
        final Element handler = config.addElement("bibsrv_config")
                                      .addElement("handlers")
                                      .addElement("handler");

        handler.addAttribute("url_prefix", LPSProcessManager.SERVICE_URL );
        handler.addAttribute("library_name", "CAM_LPS_Engine.cpi");
        handler.addAttribute("plugin_name", "CAM_LPS_Engine");
        handler.addAttribute("mode", "stream");

        return config;
    }

    /**
     * Applies each pair of SPECIAL_CHARS_MAP in order; a null name throws NullPointerException.
     */
    private String encode(String instanceName) {
        String result = instanceName;
        
        for( int i = 0; i < SPECIAL_CHARS_MAP.length; i++) {
            result = result.replaceAll(SPECIAL_CHARS_MAP[i][0], SPECIAL_CHARS_MAP[i][1]);
        }
        return result;
    }

    LPSConnectionQueue getConnectionQueue() {
        // The cast requires the callback given to the constructor to be an LPSConnectionQueue,
        // which the full constructor supplies.
        return (LPSConnectionQueue) getQueueCallback();
    }

    QueueableRequestReporter getQueueableRequestReporter() {
        return reporter;
    }

    /**
     * Stored on the shared factory, so only processes configured afterwards replay the new
     * commands.
     */
    void setConfigureRequests (LPSCommand [] commands) {
        factory.setProcessConfigureRequests( commands );
    }

    /**
     * Modes 1 and 2 each select a fixed replacement string; any other value throws before the
     * runtime environment is touched.
     */
    private void setExecutionMode(int mode) {
    	String replacement;
		if (mode == EXECUTION_MODE_32) {
			replacement = "bin64%bin";
		}
		else {
			if (mode == EXECUTION_MODE_NATIVE) {
				replacement = "zzzzzzzz%zzzzzzzz";
			} else {
				throw new RuntimeException ("invalid execution mode: " + mode);
			}
		}
		this.getRuntimeEnvironment().setEnvironmentReplacement(replacement);
	}
}
