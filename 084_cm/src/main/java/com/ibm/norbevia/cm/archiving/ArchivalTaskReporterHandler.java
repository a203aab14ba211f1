/*
 * Routes background-task reports for archiving to one log-once reporter handler per repository
 * data source, chosen by the REPOSITORY parameter of the message or of a CMException. Handlers are
 * created on first use and cached in a map keyed by data source name. Reports without that
 * parameter, and throwables that are not CMExceptions, go to one shared handler under the
 * NO_DATASOURCE key, which is reset after each action exception or task error. The inner
 * DatasourceReporterHandler writes audit entries naming the data source as the audited object and,
 * after a success, calls clearAuditFailures or clearTraceFailures.
 */
package com.ibm.norbevia.cm.archiving;

import com.norbevia.cm.backgroundTask.LogOnceReporterHandler;
import com.norbevia.cm.backgroundTask.TaskLoggingSystemWrapper;
import com.norbevia.cm.backgroundTaskPluginAPI.IBackgroundTaskMessage;
import com.norbevia.cm.backgroundTaskPluginAPI.IBackgroundTaskReporterHandler;
import com.norbevia.cm.indications.CMIndications;
import com.norbevia.cm.server.CMException;
import com.norbevia.cm.server.CMExecutionContext;
import com.norbevia.cmutils.config.ConfigurationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;

/**
 * Reporter handler for archival tasks.
 * 
 * Messages and exceptions are dispatched to one log-once reporter handler per
 * repository data source, taken from the "REPOSITORY" parameter of the message
 * or exception.
 */
public class ArchivalTaskReporterHandler
    implements IBackgroundTaskReporterHandler
{
    /**
     * Map key of the shared handler used when a report carries no REPOSITORY parameter.
     */
    private static final String NO_DATASOURCE = "";
    protected static final String REPOSITORY_PARM = "REPOSITORY";
    
    /**
     * The two failure codes ArchivalTaskAction uses when wrapping exceptions, passed to every data
     * source handler as wrapper exception codes.
     */
    private static final ArrayList<String> WRAPPER_EXCEPTION_CODES = new ArrayList<String>(
        Arrays.asList(new String[]{"cmSaveToGivenRepositoryFailureMessage",
            "cmSaveToRepositoryFailureMessage"}));    

    /**
     * Grows by one entry per distinct data source name and can hold a null value when creating a
     * handler failed.
     */
    private Map<String, LogOnceReporterHandler> datasourceReporters;    
    private String taskName;
    /**
     * Read by the inner handler's constructors through the enclosing instance.
     */
    private Element options;


    /**
	 * Constructor
     * 
     * @param taskName simple name of the task of this reporter handler
     * @param options options that correspond to the task that uses this reporter handler
     */
    public ArchivalTaskReporterHandler(String taskName,
        Element options) {
        super();
        this.taskName = taskName;
        this.options = options;
        datasourceReporters = new HashMap<String, LogOnceReporterHandler>();
    }
   
    
    public boolean reportActionException(Throwable throwable,
        IBackgroundTaskMessage backgroundTaskMessage,
        String objectType, String objectPath) {
        // Only a CMException can name a data source; any other throwable goes to the shared
        // handler.
        String datasourceName = getDatasourceName(throwable);
        
        LogOnceReporterHandler reporter = getDatasourceReporterHandler(datasourceName);
        // A data source whose handler could not be created yields false for every report.
        if (reporter == null) {
            return false;
        }
        boolean returnValue = reporter.reportActionException(throwable, 
            backgroundTaskMessage, objectType, objectPath);
        
        // Only the shared handler is reset, so handlers for named data sources keep their state
        // between reports.
        if (datasourceName.equals(NO_DATASOURCE)) {
            //reset the shared reporter when no datasource
            //is associated with the action exception
            reporter.reset();
        }
        
        return returnValue;

    }
    public boolean reportActionSuccess(
        IBackgroundTaskMessage backgroundTaskMessage) {
        LogOnceReporterHandler reporter = getDatasourceReporterHandler(
            getDatasourceName(backgroundTaskMessage));
        // Routed by the message's own parameters; returns false when no handler exists.
        return reporter != null && reporter.reportActionSuccess(backgroundTaskMessage);
    }
    public boolean reportInformation(
        IBackgroundTaskMessage backgroundTaskInformation) {
        LogOnceReporterHandler reporter = getDatasourceReporterHandler(
            getDatasourceName(backgroundTaskInformation));
        return reporter != null && reporter.reportInformation(backgroundTaskInformation);
     
    }
    public boolean reportStatus()
    {
        // Always false; status reporting is not performed.
        return false;
    }
    public boolean reportTaskError(Throwable throwable,
        IBackgroundTaskMessage backgroundTaskMessage) {
        String datasourceName = getDatasourceName(throwable);
        LogOnceReporterHandler reporter = getDatasourceReporterHandler(datasourceName);
        if (reporter == null) {
            return false;
        }
        boolean returnValue = reporter.reportTaskError(throwable, 
            backgroundTaskMessage);
        
        if (datasourceName.equals(NO_DATASOURCE)) {
            //reset the shared reporter when no datasource
            //is associated with the task error
            reporter.reset();
        }
        
        
        return returnValue;        
    }
    public boolean traceTaskMessage(
        IBackgroundTaskMessage backgroundTaskMessage) {
        LogOnceReporterHandler reporter = getDatasourceReporterHandler(
            getDatasourceName(backgroundTaskMessage));
        return reporter != null && reporter.traceTaskMessage(backgroundTaskMessage);

    }
    
    /**
     * On a ConfigurationException the error is logged and null is cached, so creation is not
     * retried for that name and later reports to it return false.
     */
    private LogOnceReporterHandler getDatasourceReporterHandler(String datasourceName) {
        LogOnceReporterHandler reporterHandler = datasourceReporters.get(datasourceName);
        if (reporterHandler == null) {
            try {
                reporterHandler = createDatasourceReportHandler(datasourceName);
            } catch (ConfigurationException e) {
                CMIndications.logThrowable(e);
            }
            datasourceReporters.put(datasourceName, reporterHandler);
        }
        return reporterHandler;
    }

    /**
     * Overridable so a different handler can be supplied per data source.
     */
    protected LogOnceReporterHandler createDatasourceReportHandler(
        String datasourceName) throws ConfigurationException {
        return new DatasourceReporterHandler(datasourceName, taskName);
    }

    private String getDatasourceName(Throwable throwable) {
        String datasourceName = NO_DATASOURCE;
        if (throwable instanceof CMException) {
            CMException cmex = (CMException) throwable;
            // The exception's parameter list, such as the OBJECT and REPOSITORY parameters built
            // by ArchivalTaskAction.
            CMException.Parm[] parms = cmex.getListExceptionParms_();
            datasourceName = getRepositoryParam(parms);
        }
        return datasourceName;
    }

    private String getDatasourceName(IBackgroundTaskMessage backgroundTaskMessage) {
        return getRepositoryParam(backgroundTaskMessage.getParms());
    }

    /**
     * Returns the value of the first parameter named REPOSITORY, ignoring case; for OBJECT=/a and
     * REPOSITORY=RepoA the result is "RepoA". No parameters or no match gives NO_DATASOURCE.
     */
    private String getRepositoryParam(CMException.Parm[] parms) {
        if (parms != null) {
            for (int i = 0; i < parms.length;i++) {
                if (parms[i].getName().equalsIgnoreCase(REPOSITORY_PARM)) {
                    return parms[i].getValue();
                }                
            }
        }
        return NO_DATASOURCE;
    }
    
    /**
    * Log-once reporter handler for a single repository data source.
    * Audit entries are written with the data source as the audited object.
    **/
   public class DatasourceReporterHandler
   	extends LogOnceReporterHandler
   {
       /**
        * Passed as the first argument of both audit calls.
        */
       private final static boolean USE_AUDITACCESS_INDICATION = true;
       private final static String DATASOURCE_OBJECTTYPE = "DATASOURCE";
       private final static String ARCHIVING_OPERATION = "Archiving";
       public final static String AUDIT_CATEGORY = "Audit.ECM";
       private String datasourceName;

       
      /**
    * Creates a reporter handler for the specified data source and task
    * 		
    * @param datasourceName name of the data source this reporter handler reports for
    * @param taskName simple name of the task that calls this reporter handler
    * @throws ConfigurationException if the reporter handler cannot be configured
    */    
      public DatasourceReporterHandler(String datasourceName, String taskName) 
      	throws ConfigurationException
   	{
      	// Uses the enclosing handler's options, so an instance can only be built from an
      	// ArchivalTaskReporterHandler.
      	super(taskName, ArchivalTaskReporterHandler.this.options, WRAPPER_EXCEPTION_CODES, AUDIT_CATEGORY);
      	this.datasourceName = datasourceName;
   	}
      
      //constructor taking an explicit logging system
      public DatasourceReporterHandler(String datasourceName, String taskName, TaskLoggingSystemWrapper logSys)
   	throws ConfigurationException
      {
      	// Same as the constructor above but with a supplied logging system.
      	super(taskName, ArchivalTaskReporterHandler.this.options, logSys, WRAPPER_EXCEPTION_CODES, AUDIT_CATEGORY);
      	this.datasourceName = datasourceName;
      }


   	/**
   	 * Writes a failure audit entry for the data source.
   	 * 
   	 * @see com.norbevia.cm.backgroundTask.LogOnceReporterHandler#printThrowableToAudit(java.lang.Throwable)
   	 */
   	protected void printThrowableToAudit(Throwable throwable){
   		// A CMException contributes its full system message, any other throwable its getMessage
   		// text.
   		String[] vErrorMessages = null;
   		if (throwable instanceof CMException){
   			CMException cmex = (CMException)throwable;
   			vErrorMessages = new String[]{cmex.getFullMessageSys(false)};
   		} else {
   			vErrorMessages = new String[]{throwable.getMessage()};
   		}
   		// The execution context's IPF category is set from the inherited auditCategory before the
   		// entry is written.
   		CMExecutionContext.get().setIPFCategory(auditCategory);
   		// The entry names the DATASOURCE object type and this handler's data source, with outcome
   		// "Failure".
   		logSys_.audit(USE_AUDITACCESS_INDICATION, AUDIT_CATEGORY, getAuditMessageLevel(), ARCHIVING_OPERATION, null, 
   				DATASOURCE_OBJECTTYPE, datasourceName,"Failure", vErrorMessages);

   	}
   	
   	protected void printSuccessToAudit(IBackgroundTaskMessage backgroundTaskMessage){
   			CMExecutionContext.get().setIPFCategory(auditCategory);
   			logSys_.audit(USE_AUDITACCESS_INDICATION, AUDIT_CATEGORY, getAuditMessageLevel(), ARCHIVING_OPERATION, null, 
   					DATASOURCE_OBJECTTYPE, datasourceName,"Success", 
   					new String[] {backgroundTaskMessage.getMessage()}
   			);
   			// Called after the success entry is written for this data source.
   			clearAuditFailures();
   	}
   	

   	@Override
   	protected void printSuccessToTrace(IBackgroundTaskMessage backgroundTaskMessage){
   		super.printSuccessToTrace(backgroundTaskMessage);
   		// Runs after the inherited trace output, so the success is traced before trace failures
   		// are cleared.
   		clearTraceFailures();
   	}  	
   	
   	/**
   	 * Maps the configured audit level: 30000, 20000 or 10000 give 30000 and any other value gives
   	 * 50000; for example 20000 yields 30000 and 40000 yields 50000.
   	 */
   	private int getAuditMessageLevel(){
   		int ecmAuditLevel = getAuditLevel();
   		if((ecmAuditLevel != 30000)&&
   				(ecmAuditLevel != 20000)&&
   				(ecmAuditLevel != 10000)){
   			return 50000;
   		}
   		return 30000;
   	}
   } 
   
}
