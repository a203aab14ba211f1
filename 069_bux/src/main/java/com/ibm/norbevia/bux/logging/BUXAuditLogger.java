package com.ibm.norbevia.bux.logging;

/**
 * An strongly typed Audit logging.
 * 
 * This interface defines operations or functions that should be used to log data to the audit logger.
 * 
 *
 */
public interface BUXAuditLogger
{

	/**
	 * Status values to set on BUXLogDetails with setStatus.
	 */
	public static final String STATUS_SUCCESS = "success";	
	public static final String STATUS_FAILURE = "failure";	
	public static final String STATUS_INFO = "info";	

	/**
	 * Object type and object path constants; the *_PATH values are package names used as object
	 * paths.
	 */
	public static final String OBJECT_TYPE_BUX_DASHBOARD = "BUX.Dashboard";	
	public static final String OBJECT_TYPE_BUX_WIDGET = "BUX.Widget";	
	public static final String OBJECT_TYPE_BUX_ATOMFEED = "BUX.ATOMFeed";	
	public static final String OBJECT_TYPE_BUX_ATOMENTRY = "BUX.ATOMEntry";	
	public static final String OBJECT_TYPE_BUX_INFOSERVICE = "BUX.InfoService";	
	public static final String OBJECT_TYPE_BUX_INFOSERVICE_PATH = "com.ibm.norbevia.bux.service.info";	
	public static final String OBJECT_TYPE_BUX_ATOMSERVICE = "BUX.ATOMService";	
	public static final String OBJECT_TYPE_BUX_ATOMSERVICE_PATH = "com.ibm.norbevia.bux.service.atom";	
	public static final String OBJECT_TYPE_BUX_CMPROVIDER_PATH = "com.ibm.norbevia.bux.service.atom.provider.cm";	
	public static final String OBJECT_TYPE_BUX_REMOTEPROVIDER_PATH = "com.ibm.norbevia.bux.service.atom.provider.remote";		
	public static final String OBJECT_TYPE_BUX_CONTRIBUTOR_LAUNCHER = "BUX.Contributor.Launcher";
	public static final String OBJECT_TYPE_BUX_CONTRIBUTOR_LAUNCHER_PATH = "com.ibm.norbevia.bux.contributor.launcher";
	public static final String OBJECT_TYPE_BUX_SEARCHPROVIDER = "BUX.Search";	
	public static final String OBJECT_TYPE_BUX_SEARCHPROVIDER_PATH = "com.ibm.norbevia.bux.service.atom.provider.search";
	public static final String OBJECT_TYPE_BUX_TOOLBOXPROVIDER = "BUX.ToolBox";	
	public static final String OBJECT_TYPE_BUX_TOOLBOXPROVIDER_PATH = "com.ibm.norbevia.bux.service.atom.provider.toolbox";
	public static final String OBJECT_TYPE_BUX_DISPATCHERCONTROLLER = "BUX.DispatcherController";	
	public static final String OBJECT_TYPE_BUX_DISPATCHERCONTROLLER_PATH = "com.ibm.norbevia.bux.dispatchercontroller";
	public static final String OBJECT_TYPE_BUX_DSXATOMPROVIDER_PATH = "com.ibm.norbevia.bux.service.atom.provider.dsx";
	public static final String OBJECT_TYPE_BUX_DSXATOMPROVIDER = "BUX.DSX";	
    
	/**
	 * Checks if the different audit level loggings is enabled. 
	 * 
	 * @param loggingLevel the logging level to check for.
	 * 
	 * @return true if the level is enabled, false otherwise.
	 * 
	 */
	public boolean isAuditLoggingEnabled(BUXLogAuditLevel loggingLevel);
	
	/**
	 * A convenience method to log to the SYSTEM level audit logging.
	 * 
	 * @param data the BUXLogDetails with the data to be logged.
	 * @param requestContextParameters A Map object containing request context parameters
	 * 
	 */
	public void auditLogSystemEvent(BUXLogDetails data, Object requestContextParameters);
	
	/**
	 * A convenience method to log to the REQUEST level audit logging.
	 * 
	 * @param data the BUXLogDetails with the data to be logged.
	 * @param requestContextParameters A Map object containing request context parameters
	 * 
	 */	
	public void auditLogRequestLevelEvent(BUXLogDetails data, Object requestContextParameters);
	
	/**
	 * A convenience method to log to the DETAILED level audit logging.
	 * 
	 * @param data the BUXLogDetails with the data to log.
	 * @param functionName the functionName if any otherwise should be null.
	 * @param functionReturnValue the functionReturnValue if any otherwise should be null.
	 * @param requestContextParameters A Map object containing request context parameters
	 * 
	 */	
	public void auditLogDetailed(BUXLogBaseDetails data, String functionName, String functionReturnValue, Object requestContextParameters);

	/**
	 * A convenience method to log an exception to the audit logger.
	 * 
	 * This method is specialized to log exceptions. If the exception has already been added into the data object 
	 * use the auditLogException(BUXLogDetails data, Object requestContextParameters) method
	 * 
	 * @param data the BUXLogDetails with the data to log.
	 * @param exception The Throwable object to log as an exception.
	 * @param logMessage The log message if any, otherwise should be null.
	 * @param requestContextParameters A Map object containing request context parameters
	 * 
	 */
	public void auditLogException(BUXLogDetails data, Throwable exception, String logMessage, Object requestContextParameters);
	
	/**
	 * A convenience method to log an exception to the audit logger.
	 * 
	 * This method is specialized to log exceptions. 
	 * If the exception has been added into the data object then exception does not have to be passed in as a parameter.
	 * 
	 * @param data the BUXLogDetails with the data to log.
	 * @param exception The Throwable object to log as an exception.
	 * @param requestContextParameters A Map object containing request context parameters
	 * 
	 */
	public void auditLogException(BUXLogDetails data, Throwable exception, Object requestContextParameters);
	
}
