package com.ibm.norbevia.cm.repositoryService.jmx;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.pogo.monitoring.CounterMbeanInterface;
import com.ibm.norbevia.cm.repositoryService.RepositoryHandler;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceException;

/**
 * Singleton MBean used to test whether the repository can be reached.
 */
public class ServiceControl implements ServiceControlMBean, CounterMbeanInterface
{
    static final String CONTROL_NAME = "ServiceControl";

	/**
	 * Package visible so other instances can be made in the package; getInstance returns the
	 * shared one.
	 */
	ServiceControl(){
    }

    private RepositoryHandler serviceHandler;

    /**
     * Sets the service handler. This is used to allow the test method to access the repository service
     * 
     * @param serviceHandler
     */
    public synchronized void setServiceHandler(RepositoryHandler serviceHandler) {
        this.serviceHandler = serviceHandler;
    }

    public String getName() {
        return CONTROL_NAME;
    }

    /**
     * Checks the connection to the repository and throws if it cannot be reached.
     */
    public void testService() {
        // With no handler set, the test always passes silently.
        if ( serviceHandler != null && !serviceHandler.testEOSConnection() ) {
        	RepositoryException exception = new RepositoryException( RepositoryServiceErrors.REPS_CM.repositoryUnableToAccessEOS );
            throw new RepositoryServiceException( exception );
        }
    }

    private static final ServiceControl INSTANCE = new ServiceControl();
    
    public static ServiceControl getInstance(){
    	return INSTANCE;
    }
}
