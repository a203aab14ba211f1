/*
 * Runs one LPS server through an LPSProcessManager and sends it commands with retries. initialize
 * builds the executable path and connection count, creates the manager, loads the runtime
 * configuration into it, and starts it. execute and setConfigForRestart must be called after
 * initialize because both use the manager, and terminate discards the manager. Subclasses change
 * the execution mode and executable directory through getProcessExecutionMode and
 * getWorkingDirectory.
 */
package com.ibm.norbevia.camaaa.internal.LPS;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.ibm.norbevia.camaaa.internal.LPS.commands.LPSCommand;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.io.File;
import java.io.IOException;
import java.rmi.NoSuchObjectException;
import java.util.ArrayList;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class LPSInstanceImpl implements LPSInstance {
    private static final String LPS_SERVER_FAILED_NOT_200 = "LPS Server failed to receive a request, status not 200";
    /**
     * Total send attempts per execute call, counting the first attempt.
     */
    private static final int RETRY_COUNT = 3;

    private static final String LPS_DIR = ".";

    private static final String LPS_COMMAND_PREFIX = "CAM_LPSvr";
    /**
     * Null before initialize and after terminate.
     */
    private LPSProcessManager processManager;

    private Configuration configuration;
    
    public LPSInstanceImpl(Configuration theConfiguration) {
        configuration = theConfiguration;
    }
    
    /**
     * Exports the current CCL configuration as XML and passes its root element to the manager,
     * then points the working directory at LPS_DIR and tells the manager to use the new
     * configuration. An export or parse failure becomes an internal-error LocalizableException
     * before the stored configuration is replaced.
     */
    void configureRuntime (Configuration theConfiguration) throws LocalizableException {
        try {
            final String runtimeConfig = CCLConfigurationFactory.getInstance().export();
            Element configAsElement = DocumentHelper.parseText(runtimeConfig).getRootElement();
            processManager.setCclConfiguration(configAsElement);
        } catch (CCLConfigurationException e) {
            throw new LocalizableException(new Message("AAA_SYS_E_INTERNAL_ERROR"), e);
        } catch (DocumentException e) {
            throw new LocalizableException(new Message("AAA_SYS_E_INTERNAL_ERROR"), e);
        }
        configuration = theConfiguration;
        processManager.setWorkingDirectory(configuration.getAbsolutePath(LPS_DIR));
        processManager.useNewConfiguration();
    }

    /**
     * An IOException, including a non-200 status, or an IllegalStateException records a
     * broken-connection error and tries again. A LocalizableException stops the loop at once and
     * is the only error thrown. For example, if two attempts fail with IOException and the third
     * succeeds, nothing is thrown; if all three fail, the first error is thrown.
     */
    @Override
	public void execute(final LPSCommand command) throws LocalizableException {
        
        ArrayList<LocalizableException> failures = new ArrayList<LocalizableException>();
        LPServerConnection connection = null;

        // only transport failures are retried
        integ: for (int retryCount = 0; retryCount < RETRY_COUNT; ++retryCount) {
            try {
                connection = getConnection(command);
                int httpok = 200;
                int rc = connection.sendRequest(command);
                if (rc != httpok) {
                    throw new IOException(LPS_SERVER_FAILED_NOT_200);
                }
                command.parseResponse(connection.getContentLimitedInputStream());
                // Clears errors from earlier failed attempts, so a later success throws nothing.
                failures.clear();
                break integ;
            }
            catch (final IllegalStateException e) {
                failures.add (new LocalizableException(new Message("AAA_LPS_BROKEN_CONNECTION"), e));
            }
            catch (final LocalizableException e) {
            		failures.clear();
                failures.add (e);
                break integ;
            }
            catch (final IOException e) {
                failures.add (new LocalizableException(new Message("AAA_LPS_BROKEN_CONNECTION"), e));
            }
            finally {
                // Each attempt returns its connection unless it was disposed, then nulls the
                // variable so the next attempt starts fresh.
                if (null != connection) {
                    if (!connection.isDisposed()) {
                        connection.release();
                    }
                    connection = null;
                }
            }
        }
        if (!failures.isEmpty()) {
            // Only the first failure is reported; later ones are dropped.
            throw failures.get(0);
        }
    }

/**
 * A null from the queue means the wait produced no connection. NoSuchObjectException is an
 * IOException, so execute counts it as a broken connection and retries.
 */
private LPServerConnection getConnection(LPSCommand command) throws NoSuchObjectException {
        final LPServerConnection connection = processManager.getConnectionQueue().getConnection();

        if (null == connection) {
            throw new NoSuchObjectException("could not get connection to LPS");
        }

        return connection;
    }

    /**
     * Matches any os.name containing "indows"; a missing property counts as not Windows.
     */
    private static boolean isOsWindows() {
        final String osName = System.getProperty("os.name");

        return null != osName
            && -1 != osName.indexOf("indows");
    }

    private String getExecutableName() {
        final String executableName;

        if (LPSInstanceImpl.isOsWindows()) {
            executableName = LPS_COMMAND_PREFIX + ".exe";
        }
        else {
            executableName = LPS_COMMAND_PREFIX;
        }

        // Resolves the executable under the working directory, so a subclass that changes the
        // directory also moves the executable.
        return configuration.getAbsolutePath(getWorkingDirectory() + File.separator + executableName);
    }
    
    protected int getProcessExecutionMode () {
        return LPSProcessManager.EXECUTION_MODE_NATIVE;
    }
    

    protected String getWorkingDirectory() {
        return LPS_DIR;
    }

    @Override
	public void initialize(final String instanceName,
                           final int connections,
                           final int threadStackSize,
                           final String host,
                           final int port,
                           final boolean useSSL) throws LocalizableException {
    	
        final String executablePath = getExecutableName();
        final String cogRoot = configuration.getAbsolutePath("..");
        int executionMode = getProcessExecutionMode();
        int computedConnectionCount;
        // Zero or a negative value selects the platform default.
        if (connections > 0) {
        	computedConnectionCount = connections;
        }
        else {
        	computedConnectionCount = getDefaultConnectionsPerProcess(executionMode);
        }

        // QueueableRequestReporter and ProcessManager constructors are called here.
        processManager = new LPSProcessManager(executablePath,
                                               cogRoot,
                                               computedConnectionCount,
                                               useSSL,
                                               instanceName,
                                               threadStackSize,
                                               host,
                                               port,
                                               executionMode);
        // configureRuntime writes into processManager, so it can only run after the manager
        // exists, and it runs before start.
        this.configureRuntime(configuration);
        processManager.start();
    }

    /**
     * Windows on an os.arch without "64", or any mode other than native, gets the 32-bit default
     * of 32; otherwise the default is 64. For example, Linux on amd64 in native mode gives 64, and
     * the forced-32 subclass gives 32 on every platform.
     */
    int getDefaultConnectionsPerProcess(int executionMode) {

    	// True means os.arch contains "64"; it throws
    	// if os.arch is missing.
    	Boolean osArchContains64= System.getProperty("os.arch").indexOf("64") != -1;
        int defaultConnectionsPerProcess;
		// && binds tighter than ||, so the mode test applies on every platform.
		if (isOsWindows()
				&& !osArchContains64 || (executionMode != LPSProcessManager.EXECUTION_MODE_NATIVE))
        {
        	defaultConnectionsPerProcess = LPSProcessManager.DEFAULT_LPS_CONNECTIONS_32BIT;
        } else {
            defaultConnectionsPerProcess = LPSProcessManager.DEFAULT_LPS_CONNECTIONS_64BIT;
        }
		return defaultConnectionsPerProcess;
	}

    /* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.LPS.LPSInstance#setConfigForRestart(com.ibm.cognos.camaaa.internal.LPS.commands.LPSCommand[])
	 */
    @Override
	public void setConfigForRestart(LPSCommand [] requests) {
            // Throws NullPointerException if called before initialize or after terminate.
            processManager.setConfigureRequests( requests );
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.cognos.camaaa.internal.LPS.LPSInstance#terminate()
     */
    @Override
	public void terminate() {
        // A second call finds the manager null and does nothing.
        if (null != processManager) {
            processManager.shutdown();
        }
        processManager = null;
    }

}
