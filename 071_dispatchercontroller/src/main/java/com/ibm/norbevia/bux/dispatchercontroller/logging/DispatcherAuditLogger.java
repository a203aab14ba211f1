/*
 * Adapts the BUX audit logging interface onto a core AuditLogger. Each public call converts the
 * BUX detail object into a new AuditLogDetails: it copies fields, maps the operation through an
 * ordinal-indexed table, and takes request and session IDs from the context object when that
 * object is a BiBusRequestContextParameters. Every forwarding call is skipped when no core logger
 * was supplied, and isAuditLoggingEnabled then reports false. The two auditLogException overloads
 * change the caller's details before routing them through auditLogSystemEvent.
 */
package com.ibm.norbevia.bux.dispatchercontroller.logging;

import com.ibm.norbevia.bux.logging.BUXAuditLogger;
import com.ibm.norbevia.bux.logging.BUXLogAuditLevel;
import com.ibm.norbevia.bux.logging.BUXLogBaseDetails;
import com.ibm.norbevia.bux.logging.BUXLogDetails;
import com.ibm.norbevia.bux.osgibridge.delegate.AuditLogBaseDetails;
import com.ibm.norbevia.bux.osgibridge.delegate.AuditLogDetails;
import com.ibm.norbevia.bux.osgibridge.delegate.AuditLogLevel;
import com.ibm.norbevia.bux.osgibridge.delegate.AuditLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestContextParameters;

/**
 * Inherits getRequestParameters from DispatcherBaseLogger, which both detail builders use to
 * obtain request and session IDs.
 */
public class DispatcherAuditLogger extends DispatcherBaseLogger implements BUXAuditLogger {
	// maps BUXLogBaseDetails.Operation ordinals to core operations
	private final static AuditLogBaseDetails.Operation[] operationMap = {
	                                                                                                                                                                                                                                                AuditLogBaseDetails.Operation.BUX_STARTSERVICE,
	                                                                                                                                                                                                                                                AuditLogBaseDetails.Operation.BUX_STOPSERVICE,
	                                                                                                                                                                                                                                                AuditLogBaseDetails.Operation.BUX_CONNECT,
	                                                                                                                                                                                                                                                AuditLogBaseDetails.Operation.BUX_REQUEST,
	                                                                                                                                                                                                                                                AuditLogBaseDetails.Operation.BUX_RESPONSE,					                                                                                                                                                                                                                                
	                                                                                                                                                                                                                                                AuditLogBaseDetails.Operation.TASK_EXECUTE,
	                                                                                                                                                                                                                                                AuditLogBaseDetails.Operation.TASK_ADD,
						                                                    AuditLogBaseDetails.Operation.TASK_REMOVE,
						                                                    AuditLogBaseDetails.Operation.TASK_UPDATE,
						                                                    AuditLogBaseDetails.Operation.TASK_CREATE,
	                                                                                                                                                                                                                                                AuditLogBaseDetails.Operation.BUX_LOGON
	                                                                                                                                                                                                                                                }; 
                
	/**
	 * May be null; every method checks it before forwarding, so a logger built without a core
	 * logger silently drops all events.
	 */
	private final  AuditLogger coreLogger;
	
	// Constructor
	public DispatcherAuditLogger(AuditLogger logger) {
		this.coreLogger = logger;
	}

	/**
	 * Builds a fresh AuditLogDetails per call and only reads the caller's object; data must be
	 * non-null whenever a core logger is present, since the conversion dereferences it.
	 */
	public void auditLogSystemEvent(BUXLogDetails data, Object requestContextParameters) {
		if(coreLogger != null) {
			coreLogger.auditLogSystemEvent(getAuditLogDetails(data, requestContextParameters));
		}

	}

	/**
	 * A null level reaches the else branch in getAuditLogLevel and is checked as the system level.
	 */
	public boolean isAuditLoggingEnabled(BUXLogAuditLevel loggingLevel) {
		boolean isEnabled = false;
		if(coreLogger != null) {
			isEnabled = coreLogger.isAuditLoggingEnabled(getAuditLogLevel(loggingLevel));
		}
		return isEnabled;
	}

	public void auditLogRequestLevelEvent(BUXLogDetails data, Object requestContextParameters) {
		if(coreLogger != null) {
			coreLogger.auditLogRequestLevelEvent(getAuditLogDetails(data, requestContextParameters));
		}
		
	}

	/**
	 * Uses the smaller base-details conversion, so only log parameters, operation and the IDs
	 * reach the core logger, along with the function name and return value.
	 */
	public void auditLogDetailed(BUXLogBaseDetails data, String functionName, String functionReturnValue, Object requestContextParameters) {
		if(coreLogger != null) {
			coreLogger.auditLogDetailed(getAuditLogBaseDetails(data, requestContextParameters), functionName, functionReturnValue);
		}
		
	}
	
	/**
	 * Copies error messages, log parameters, object path and type, operation and status; request
	 * and session IDs stay unset when the context is null or of another type.
	 */
	private AuditLogDetails getAuditLogDetails(BUXLogDetails data, Object requestContextParameters) {
		AuditLogDetails obj = new AuditLogDetails();
		obj.setErrorMessages(data.getErrorMessages());
		obj.setLogDataParameters(data.getLogDataParameters());
		obj.setObjectPath(data.getObjectPath());
		obj.setObjectType(data.getObjectType());
		obj.setOperation(getOperation(data.getOperation()));
		obj.setStatus(data.getStatus());
		
		BiBusRequestContextParameters params = getRequestParameters(requestContextParameters);
		if (params != null) {
			obj.setRequestID(params.getRequestID());
			obj.setSessionID(params.getSessionID());
		}
		
		return obj;
	}
	
	/**
	 * Creates an AuditLogDetails but fills only the base fields: log parameters, operation and the
	 * two IDs.
	 */
	private AuditLogBaseDetails getAuditLogBaseDetails(BUXLogBaseDetails data, Object requestContextParameters) {
		AuditLogBaseDetails obj = new AuditLogDetails();
		obj.setLogDataParameters(data.getLogDataParameters());
		obj.setOperation(getOperation(data.getOperation()));		
		
		BiBusRequestContextParameters params = getRequestParameters(requestContextParameters);
		if (params != null) {
			obj.setRequestID(params.getRequestID());
			obj.setSessionID(params.getSessionID());
		}
		
		return obj;			
	}
	
	/**
	 * Translation relies on position, so operationMap must list entries in the same order as the
	 * BUXLogBaseDetails.Operation constants: ordinal 0 gives BUX_STARTSERVICE and ordinal 10 gives
	 * BUX_LOGON. An ordinal beyond the table's eleven entries throws
	 * ArrayIndexOutOfBoundsException, and a null operation yields null.
	 */
	private AuditLogBaseDetails.Operation getOperation(BUXLogBaseDetails.Operation operation) {
		AuditLogBaseDetails.Operation returnValue = null;
		
		if (operation != null) {
			returnValue = operationMap[operation.ordinal()];
		}
		
		return returnValue;
	}
	
	/**
	 * Maps DETAILED to the core DEBUG level and REQUEST to REQUEST; every other value, including
	 * null, becomes SYSTEM.
	 */
	private AuditLogLevel getAuditLogLevel(BUXLogAuditLevel loggingLevel) {
		AuditLogLevel level = AuditLogLevel.AUDIT_LOG_LEVEL_SYSTEM;
		
		if (loggingLevel == BUXLogAuditLevel.AUDIT_LOG_LEVEL_DETAILED) {
			level = AuditLogLevel.AUDIT_LOG_LEVEL_DEBUG;
		} else if (loggingLevel == BUXLogAuditLevel.AUDIT_LOG_LEVEL_REQUEST) {
			level = AuditLogLevel.AUDIT_LOG_LEVEL_REQUEST;
		} else {
			level = AuditLogLevel.AUDIT_LOG_LEVEL_SYSTEM;
		} 
		
		return level;
	}

	/**
	 * Appends logMessage to the caller's details and stores the exception on them before logging
	 * at system level, so the passed-in object keeps these changes even when no core logger
	 * exists.
	 */
	public void auditLogException(BUXLogDetails data, Throwable exception, String logMessage, Object requestContextParameters) {
		data.addErrorMessage(logMessage);
		data.setException(exception);
		auditLogSystemEvent(data, requestContextParameters);		
	}

	/**
	 * Works like the overload above without adding a message; the exception is still set on the
	 * caller's object.
	 */
	public void auditLogException(BUXLogDetails data, Throwable exception, Object requestContextParameters) {
		data.setException(exception);
		auditLogSystemEvent(data, requestContextParameters);		
	}

}
