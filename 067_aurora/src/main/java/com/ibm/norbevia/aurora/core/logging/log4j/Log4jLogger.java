/*
 * Logging front end that routes events to three log4j loggers: audit, trace and performance. Audit
 * methods map their severity onto log4j levels: system to FATAL, request to WARN, info to INFO and
 * debug to DEBUG. fatal and error first write an audit system event and then, if their own level
 * is enabled, a trace event built by LogEventHelper. warn, info and debug write trace events only.
 * The three loggers start null and must be set through the setters before any enabled method runs.
 */
package com.ibm.norbevia.aurora.core.logging.log4j;

import com.ibm.norbevia.aurora.core.logging.AbstractLogger;
import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LogAction;
import com.ibm.norbevia.aurora.core.logging.LogEventHelper;
import com.ibm.norbevia.aurora.core.logging.event.AuditLogBaseEvent;
import com.ibm.norbevia.aurora.core.logging.event.AuditLogEvent;
import com.ibm.norbevia.aurora.core.logging.event.PerfLogEvent;

import java.io.Serializable;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Log4jLogger extends AbstractLogger implements ILogger, Serializable {

	private Logger traceLogger = null;
	private Logger auditLogger = null;
	private Logger perfLogger = null;
	
	private static final long serialVersionUID = 3866752473115466369L;
	
	protected Logger getTraceLogger() {
		return this.traceLogger;
	}	
	
	protected void setTraceLogger(Logger traceLogger) {
		this.traceLogger = traceLogger;
	}
	
	protected Logger getAuditLogger() {
		return this.auditLogger;
	}
	
	protected void setAuditLogger(Logger auditLogger) {
		this.auditLogger = auditLogger;
	}
	
	protected Logger getPerfLogger() {
	    return this.perfLogger;
	}
	
	protected void setPerfLogger(Logger perfLogger) {
	    this.perfLogger = perfLogger;
	}
	
//audit events	
	public void auditSystemEvent(AuditLogEvent event) {
		// Both the enabled check and a non-null event are required, and a null event is dropped
		// silently.
		if (isAuditSystemEventEnabled() && event != null) {
			auditLogger.log(Level.FATAL, event);
		}		
	}
	
	public void auditRequestEvent(AuditLogEvent event) {
		if (this.isAuditRequestEventEnabled() && event != null) {
			auditLogger.log(Level.WARN, event);
		}		
	}
	
	public void auditInfoEvent(AuditLogBaseEvent event) {
		if (this.isAuditInfoEventEnabled() && event != null) { 
			auditLogger.log(Level.INFO, event);
		}		
	}
	
	public void auditDebugEvent(AuditLogBaseEvent event) {
		if (this.isAuditDebugEventEnabled() && event != null) {
			auditLogger.log(Level.DEBUG, event);
		}
	}
	
// trace events

	public void fatal(AuditLogEvent event) {
		
		// The audit write is attempted whatever isFatalEnabled says, because auditSystemEvent
		// applies its own audit check and null guard.
		this.auditSystemEvent(event);
		
		// The null check is needed here as well, because the audit call above swallows a null
		// event while the trace helper would receive it directly.
		if (isFatalEnabled() && event != null) {
			traceLogger.log(Level.FATAL, LogEventHelper.createTraceLogEvent(event, Level.FATAL));
		}	
	}
	
	public void fatal(String errorMessage, String tracedObject) {
		
		// The string variants build the audit event through LogEventHelper, so an error is still
		// audited when FATAL tracing is off.
		this.auditSystemEvent(LogEventHelper.createAuditLogEvent4Error(errorMessage, tracedObject));
		
		if (isFatalEnabled()) {
			traceLogger.log(Level.FATAL, LogEventHelper.createTraceLogEvent(errorMessage, tracedObject, Level.FATAL, false));
		}	
	}	
	
	public void fatal(String errorMessage, String tracedObject, Throwable t) {
		
		this.auditSystemEvent(LogEventHelper.createAuditLogEvent4Error(errorMessage, tracedObject, t));
		
		if (isFatalEnabled()) {
			traceLogger.log(Level.FATAL, LogEventHelper.createTraceLogEvent(errorMessage, tracedObject, t, Level.FATAL, false));
		}	
	}
	
	public void error(AuditLogEvent event) {
		
		// Errors are audited as system events, the same as fatal ones, but traced at ERROR.
		this.auditSystemEvent(event);
		
		if (isErrorEnabled() && event != null) {
			traceLogger.log(Level.ERROR, LogEventHelper.createTraceLogEvent(event, Level.ERROR));
		}	
	}
	
	public void error(String errorMessage, String tracedObject) {
		
		this.auditSystemEvent(LogEventHelper.createAuditLogEvent4Error(errorMessage, tracedObject));
		
		if (isErrorEnabled()) {
			traceLogger.log(Level.ERROR, LogEventHelper.createTraceLogEvent(errorMessage, tracedObject, Level.ERROR, false));
		}	
	}	
	
	public void error(String errorMessage, String tracedObject, Throwable t) {
		
		this.auditSystemEvent(LogEventHelper.createAuditLogEvent4Error(errorMessage, tracedObject, t));
		
		if (isErrorEnabled()) {
			traceLogger.log(Level.ERROR, LogEventHelper.createTraceLogEvent(errorMessage, tracedObject, t, Level.ERROR, false));
		}	
	}
	
	public void warn(String message, String tracedObject) {
	
		// Warnings are not audited; only the trace logger receives them.
		if (isWarnEnabled()) {
			traceLogger.log(Level.WARN, LogEventHelper.createTraceLogEvent(message, tracedObject, Level.WARN, false));
		}	
	}
	
	public void warn(String message, String tracedObject, Throwable t) {

		if (isWarnEnabled()) {
			traceLogger.log(Level.WARN, LogEventHelper.createTraceLogEvent(message, tracedObject, t, Level.WARN, false));
		}	
	}
	
	public void info(String message, String tracedObject) {
		
		if (isInfoEnabled()) {
			traceLogger.log(Level.INFO, LogEventHelper.createTraceLogEvent(message, tracedObject, Level.INFO, false));
		}	
	}
	
	public void info(String message, String tracedObject, Throwable t) {
		
		if (isInfoEnabled()) {
			traceLogger.log(Level.INFO, LogEventHelper.createTraceLogEvent(message, tracedObject, t, Level.INFO, false));
		}	
	}
	
	public void debug(String message, String tracedObject) {
		
		if (isDebugEnabled()) {
			traceLogger.log(Level.DEBUG, LogEventHelper.createTraceLogEvent(message, tracedObject, Level.DEBUG, false));
		}	
	}
	
	public void debug(String message, String tracedObject, Throwable t) {
		
		if (isDebugEnabled()) {
			traceLogger.log(Level.DEBUG, LogEventHelper.createTraceLogEvent(message, tracedObject, t, Level.DEBUG, false));
		}	
	}
    
// performance logging methods
    
	public PerfLogEvent startPerfDebug(String className, String methodName,
			String startMessage) {
        // Sets the action to START, and stopPerfDebug(event, message) pairs it with FINISH.
        return startPerfDebug(className, methodName, startMessage, LogAction.START);
    }
    
    public PerfLogEvent startPerfDebug(String className, String methodName,
                                       String startMessage, LogAction action) {
        
        // When perf debugging is disabled, no event is made and null is returned. stopPerfDebug
        // accepts that null and does nothing, so callers need no check.
        if (isPerfDebugEnabled()) {
            // The counter set takes the performance logger's name, so this line fails if
            // setPerfLogger was never called.
            ResourceCounterSet rcs = new ResourceCounterSet(getPerfLogger().getName(), null);
            Log4jPerfLogEvent event = new Log4jPerfLogEvent(className, methodName, rcs);
            // enable the resource counter
            event.enableResourceCounter();
            // Counters are enabled before the start record is logged. The same event object is
            // returned so the caller can hand it to stopPerfDebug.
            event.setMessage(startMessage);
            event.setAction(action.name());
            perfLogger.log(Level.DEBUG, event);
            return event;
        } else {
            return null;
        }
    }

	public void stopPerfDebug(PerfLogEvent perfLogEvent, String stopMessage) {
        stopPerfDebug(perfLogEvent, stopMessage, LogAction.FINISH);
	}

    public void stopPerfDebug(PerfLogEvent perfLogEvent, String stopMessage, LogAction action) {
        // A null event, as returned by a disabled start, ends the call here.
        if (perfLogEvent == null) {
            return;
            }
        // The type check guards the cast below, and PerfLogEvents of another kind are ignored. If
        // isPerfDebugEnabled is false at stop time, no stop record is written even though a start
        // record was.
        if (isPerfDebugEnabled() && perfLogEvent.isLog4jPerfLogEvent()) {
            Log4jPerfLogEvent event = (Log4jPerfLogEvent)perfLogEvent;
            // disable the resource counter
            event.disableResourceCounter();
            // Counters are disabled before the stop record is written, mirroring the start path.
            // The message and action overwrite those set at start.
            event.setMessage(stopMessage);
            event.setAction(action.name());
            perfLogger.log(Level.DEBUG, event);
        }
    }
}
