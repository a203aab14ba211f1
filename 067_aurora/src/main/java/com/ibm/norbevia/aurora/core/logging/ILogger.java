package com.ibm.norbevia.aurora.core.logging;

import com.ibm.norbevia.aurora.core.logging.event.AuditLogBaseEvent;
import com.ibm.norbevia.aurora.core.logging.event.AuditLogEvent;
import com.ibm.norbevia.aurora.core.logging.event.PerfLogEvent;

/**
 * Logging contract with three channels. Audit methods take structured events, trace methods take a
 * format plus a single message, and perf methods time a span between a start call and a stop call.
 */
public interface ILogger {

	public void auditSystemEvent(AuditLogEvent event);
	
	public void auditRequestEvent(AuditLogEvent event);

	public void auditInfoEvent(AuditLogBaseEvent event);

	public void auditDebugEvent(AuditLogBaseEvent event);

	/**
	 * Callers can check these before building a costly event, because each check only queries the
	 * level on the audit channel.
	 */
	boolean isAuditSystemEventEnabled();
	
	boolean isAuditRequestEventEnabled();
	
	boolean isAuditInfoEventEnabled();
	
	boolean isAuditDebugEventEnabled();

	/**
	 * Method fatal. Use for logging critical information that interferes with program return, basically crash the
	 * application.
	 * Trace will output the stack trace. Warning: do not use for normal application errors, e.g. data retrieval failures.
	 * @param event AuditLogEvent
	 */
	void fatal(AuditLogEvent event);

	/**
	 * Method fatal. Use for logging critical information that interferes with program return, basically crash the
	 * application.
	 * Warning: do not use for normal application errors, e.g. data retrieval failures.
	 * 
	 * @param format format string
	 * @param message String
	 */
	void fatal(String format, String message);	

	/**
	 * Method fatal. Use for logging critical information that interferes with program return, basically crash the
	 * application.
	 * Trace will output the stack trace. Warning: do not use for normal application errors, e.g. data retrieval failures.
	 * 
	 * @param format format string
	 * @param message String
	 * @param t Throwable
	 */
	void fatal(String format, String message, Throwable t);	

	
	/**
	 * Method error. Use for logging errors that do not crash the application.
	 * Trace will output the stack trace.
	 * 
	 * @param event AuditLogEvent
	 */
	void error(AuditLogEvent event);

	/**
	 * Method error. Use for logging errors that do not crash the application.
	 * 
	 * @param format format string
	 * @param message String
	 */
	void error(String format, String message);
	
	/**
	 * Method error. Use for logging errors that do not crash the application.
	 * Trace will output the stack trace.
	 * 
	 * @param format format string
	 * @param message String
	 * @param t Throwable
	 */
	void error(String format, String message, Throwable t);

	/**
	 * Method warn. Use for logging warnings, unusual operations, call order failures, etc 
	 * that do not classify as normal information.
	 * 
	 * @param format format string
	 * @param message String
	 */
	void warn(String format, String message);

	/**
	 * Method warn. Use for logging warnings, unusual operations, call order failures, etc 
	 * that do not classify as normal information and outputs the Throwable stack trace.
	 * 
	 * @param format format string
	 * @param message String
	 * @param t Throwable
	 */
	void warn(String format, String message, Throwable t);	

	/**
	 * Method info. Use for logging meaningful system actions, e.g. class instantiation, function entry/exit with parameters, 
	 * functional results, etc
	 * 
	 * @param format format string
	 * @param message String
	 */
	void info(String format, String message);
	

	/**
	 * Method info. Use for logging meaningful system actions, e.g. class instantiation, function entry/exit with parameters, 
	 * functional results, etc. It also outputs the Throwable stack trace.
	 * 
	 * @param format format string
	 * @param message String
	 * @param t Throwable
	 */
	void info(String format, String message, Throwable t);
	
	/**
	 * Method debug. Use for logging all trace listings.
	 * 
	 * @param format format string
	 * @param message String
	 */
	void debug(String format, String message);
	

	/**
	 * Method debug. Use for logging all trace listings. It also outputs the Throwable stack trace.
	 * 
	 * @param format format string
	 * @param message String
	 * @param t Throwable
	 */
	void debug(String format, String message, Throwable t);	
	
	/**
	 * Returns true if FATAL trace is enabled. 
	 * 
	 * @return boolean
	 */
	boolean isFatalEnabled();

	/**
	 * Returns true if ERROR trace is enabled. 
	 * 
	 * @return boolean
	 */
	boolean isErrorEnabled();

	/**
	 * Returns true if WARNING trace is enabled. 
	 * 
	 * @return boolean
	 */
	boolean isWarnEnabled();

	/**
	 * Returns true if INFO trace is enabled. 
	 * 
	 * @return boolean
	 */
	boolean isInfoEnabled();
	
	/**
	 * Returns true if DEBUG trace is enabled. 
	 * 
	 * @return boolean
	 */
	boolean isDebugEnabled();
	
	/**
	 * Returns true if performance logs are enabled in debug mode. 
	 * 
	 * @return boolean
	 */
	boolean isPerfDebugEnabled();
	
	/**
	 * Upon calling this, perflog will be started to log the starting time, name and message with log action START.
	 * This method is suitble for tracing outside of the actual method under test.
	 * @param typeName
	 * @param name
	 * @param message
	 * @return PerfLogEvent
	 */
	PerfLogEvent startPerfDebug (String typeName, String name, String message);
	
	/**
	 * Upon calling this, perflog will be started to log the starting time, name and message with log action START.
	 * This method is suitble for tracing outside of the actual method under test.
	 * With given logAction instead of defaulting it to START.
	 * @param typeName
	 * @param name
	 * @param message
	 * @param logAction
	 * @return PerfLogEvent
	 */
	PerfLogEvent startPerfDebug (String typeName, String name, String message,  LogAction logAction);
	
	/**
	 * Upon calling this, perflog will be logged with time elpased since 
	 * the start of perf debug and log action FINISH.
	 * This method is suitble for tracing outside of the actual method under test.
	 * @param perfLogEvent
	 * @param message
	 */	
	void stopPerfDebug(PerfLogEvent perfLogEvent, String message);
	
	/**
	 * Upon calling this, perflog will be logged with time elpased since 
	 * the start of perf debug and log action FINISH.
	 * This method is suitble for tracing outside of the actual method under test.
	 * with given logAction instead of FINISH.
	 * @param perfLogEvent
	 * @param message
	 * @param logAction
	 */	
	void stopPerfDebug(PerfLogEvent perfLogEvent, String message, LogAction logAction);
}
