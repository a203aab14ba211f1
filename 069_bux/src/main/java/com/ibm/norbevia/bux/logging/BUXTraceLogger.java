package com.ibm.norbevia.bux.logging;

/**
 * An strongly typed logging.
 * 
 * This interface defines operations or functions that should be used to log data to the logger.
 * 
 * 
 */
public interface BUXTraceLogger extends IBaseLogger {
	
	/**
	 * Log a fatal error message. This method will log the stack trace when attaching 
	 * an exception into a logger - logMessage should be null.
	 * 
	 * @param objectClassName the name of the class that the log message is for.
	 * @param message the log message, usually an error message.
	 * @param requestContextParameters A Map object containing request context parameters
	 * 
	 */
	public void fatal(String objectClassName, String message, Object requestContextParameters);
	
	/**
	 * Log a fatal error message. This method will part ofthe logMessage and an generic exception data to 
	 * the logger.
	 * 
	 * @param objectClassName the name of the class that the log message is for.
	 * @param logMessage the log message, usually an error message.
	 * @param Throwable The exception to log.
	 * @param requestContextParameters A Map object containing request context parameters
	 * 
	 */
	public void fatal(String objectClassName, String logMessage, Throwable e,  Object requestContextParameters);

	/**
	 * Log a error level message. This method will log the stack trace when attaching 
	 * an exception into a logger - logMessage should be null.
	 * 
	 * @param objectClassName the name of the class that the log message is for.
	 * @param logMessage the log message, usually an error message.
	 * @param requestContextParameters A Map object containing request context parameters
	 * 
	 */
	public void error(String objectClassName, String logMessage,  Object requestContextParameters);
	
	/**
	 * Log a error level message. This method will part ofthe logMessage and an generic exception data to 
	 * the logger.
	 * 
	 * @param objectClassName the name of the class that the log message is for.
	 * @param logMessage the log message, usually an error message.
	 * @param Throwable The exception to log.
	 * @param requestContextParameters A Map object containing request context parameters
	 * 
	 */
	public void error(String objectClassName, String logMessage, Throwable e,  Object requestContextParameters);
	
	/**
	 * Log a warning level message.
	 * 
	 * @param objectClassName the name of the class that the log message is for.
	 * @param logMessage the log message, usually an error message.
	 * @param requestContextParameters A Map object containing request context parameters
	 * 
	 */
	public void warn(String objectClassName, String logMessage, Object requestContextParameters);

	/**
	 * Log a information level message.
	 * 
	 * @param objectClassName the name of the class that the log message is for.
	 * @param logMessage the log message, usually an error message.
	 * @param requestContextParameters A Map object containing request context parameters
	 * 
	 */
	public void info(String objectClassName, String logMessage, Object requestContextParameters);
	
	/**
	 * Log a debug level message.
	 * 
	 * @param objectClassName the name of the class that the log message is for.
	 * @param logMessage the log message, usually an error message.
	 * @param requestContextParameters A Map object containing request context parameters
	 * 
	 */
	public void debug(String objectClassName, String logMessage, Object requestContextParameters);
	
	/** 
	 * Log information when the execution is entering a point of entry within an object.  Normally 
	 * this will be logged at debug level.
	 * 
	 * @param objectClassName the name of the class that the log message is for.
	 * @param method the method name usually passed.
	 * @param requestContextParameters A Map object containing request context parameters

	 */
	public void enter(String objectClassName, String method, Object requestContextParameters);
	
	/** 
	 * Log information when the execution is exiting a point within an object.  Normally this will be
	 * logged at debug level.
	 * 
	 * @param objectClassName the name of the class that the log message is for.
	 * @param method the method name usually passed.
	 * @param requestContextParameters A Map object containing request context parameters
	 *
	 */
	public void exit(String objectClassName, String method, Object requestContextParameters);
	
	
}
