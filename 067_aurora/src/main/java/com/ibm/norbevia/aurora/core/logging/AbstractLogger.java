/*
 * Answers the ILogger level checks by asking log4j loggers that a subclass supplies. Trace checks
 * use the trace logger, audit checks use the audit logger, and the perf check uses the perf
 * logger. The ILogger logging methods are left to the subclass.
 */
package com.ibm.norbevia.aurora.core.logging;

import org.apache.log4j.Level;

public abstract class AbstractLogger implements ILogger {
	
	protected static final String COMPONENT = "ATHENA";
	protected static final int MAJOR_BUILDNUMBER = 5000;
	
	abstract protected  org.apache.log4j.Logger getTraceLogger();
	
	abstract protected  org.apache.log4j.Logger getAuditLogger();
	
	abstract protected  org.apache.log4j.Logger getPerfLogger();	
		
	public boolean isFatalEnabled() {
		return getTraceLogger().isEnabledFor(Level.FATAL);
	}

	public boolean isErrorEnabled() {
		return getTraceLogger().isEnabledFor(Level.ERROR);
	}

	public boolean isWarnEnabled() {
		return getTraceLogger().isEnabledFor(Level.WARN);
	}

	public boolean isInfoEnabled() { 
		return getTraceLogger().isInfoEnabled();
	}

	public boolean isDebugEnabled() {
		return getTraceLogger().isDebugEnabled();
	}	
	
	/**
	 * Each audit kind maps to a log4j level: system to FATAL, request to WARN, info to INFO and
	 * debug to DEBUG. An audit logger set to WARN therefore still passes system and request
	 * events.
	 */
	public boolean isAuditSystemEventEnabled() {
		return getAuditLogger().isEnabledFor(Level.FATAL);
	}
	
	public boolean isAuditRequestEventEnabled() {
		return getAuditLogger().isEnabledFor(Level.WARN);
	}
	
	public  boolean isAuditInfoEventEnabled() {
		return getAuditLogger().isEnabledFor(Level.INFO);
	}
	
	public  boolean isAuditDebugEventEnabled() {
		return getAuditLogger().isEnabledFor(Level.DEBUG);
	}
 
	public boolean isPerfDebugEnabled() {
		return getPerfLogger().isEnabledFor(Level.DEBUG);
	}

}
