/*
 * Logger that discards everything. Every audit, level and stopPerfDebug method has an empty body,
 * and both startPerfDebug overloads return null. Only the level checks and isPerfDebugEnabled
 * report the constructor flag, while the audit checks are fixed at false.
 */
package com.ibm.norbevia.aurora.core.logging.noop;

import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LogAction;
import com.ibm.norbevia.aurora.core.logging.event.AuditLogBaseEvent;
import com.ibm.norbevia.aurora.core.logging.event.AuditLogEvent;
import com.ibm.norbevia.aurora.core.logging.event.PerfLogEvent;

public class NoOpLogger implements ILogger {
	
	/**
	 * Read only by the level and perf-debug checks. It never causes a call to write anything.
	 */
	private final boolean m_enabled;
	
	/**
	 * Defaults to disabled, so callers that test an isXxxEnabled check first skip building
	 * messages.
	 */
	public NoOpLogger() {
		this(false);
	}
	
	public NoOpLogger(boolean enabled) {
		m_enabled = enabled;
	}
	
	public void auditSystemEvent(AuditLogEvent e) { }
	public void auditRequestEvent(AuditLogEvent e) { }
	public void auditInfoEvent(AuditLogBaseEvent e) { }
	public void auditDebugEvent(AuditLogBaseEvent e){ }
	
	/**
	 * The audit checks ignore m_enabled and return false even when the logger was built enabled.
	 */
	public boolean isAuditSystemEventEnabled()	{ return false; }
	public boolean isAuditRequestEventEnabled()	{ return false; }
	public boolean isAuditInfoEventEnabled()		{ return false; }
	public boolean isAuditDebugEventEnabled()	{ return false; }
	
	public void fatal(AuditLogEvent e) { }
	public void fatal(String msg, String traceObject) { }
	public void fatal(String msg, String traceObject, Throwable exception) { }
	
	public void error(AuditLogEvent e) { }
	public void error(String msg, String traceObject) { }
	public void error(String msg, String traceObject, Throwable exception) { }
	
	public void warn(String msg, String traceObject) { }
	public void warn(String msg, String traceObject, Throwable exception) { }
	
	public void info(String msg, String traceObject) { }
	public void info(String msg, String traceObject, Throwable exception) { }
	
	public void debug(String msg, String traceObject) { }
	public void debug(String msg, String traceObject, Throwable exception) { }
	
	public boolean isFatalEnabled()	{ return m_enabled; }
	public boolean isErrorEnabled()	{ return m_enabled; }
	public boolean isWarnEnabled()	{ return m_enabled; }
	public boolean isInfoEnabled()	{ return m_enabled; }
	public boolean isDebugEnabled()	{ return m_enabled; }
	
	public boolean isPerfDebugEnabled()	{ return m_enabled; }
	
	/**
	 * Returns null instead of an event, so callers must tolerate a null event even when
	 * isPerfDebugEnabled returned true.
	 */
	public PerfLogEvent startPerfDebug(String className, String methodName, String startMessage) { return null; }
	public PerfLogEvent startPerfDebug(String className, String methodName, String startMessage, LogAction action) { return null; }
	
	/**
	 * Accepts any event, including the null from startPerfDebug, and does nothing.
	 */
	public void stopPerfDebug(PerfLogEvent perfLogEvent, String stopMessage) { }
	public void stopPerfDebug(PerfLogEvent perfLogEvent, String stopMessage, LogAction action) { }

}
