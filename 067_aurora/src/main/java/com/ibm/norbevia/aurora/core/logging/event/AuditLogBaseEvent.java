/*
 * Audit event that adds an operation and a payload to the session, request and sub-request IDs of
 * BaseLogEvent. The constructor replaces null with defaults and the setters ignore null, so
 * neither field is ever null. That lets toString and AuditLogRenderer call operation.getName() and
 * logData.toString() without checks.
 */
package com.ibm.norbevia.aurora.core.logging.event;

import com.ibm.norbevia.aurora.core.logging.Operation;

public class AuditLogBaseEvent extends BaseLogEvent {

	protected Operation operation = Operation.UNKNOWN;
	protected LogData logData = new LogData("");
	
	public AuditLogBaseEvent() {
		
	}
	
	public AuditLogBaseEvent(String sessionID,
			String requestID,
			String subRequestID, 
			Operation operation,
            LogData logData) {
		
		setBaseIndications(sessionID, requestID, subRequestID);
		
		// Null falls back to UNKNOWN rather than being stored, which keeps the non-null rule the
		// renderer depends on.
		this.operation = (operation == null) ? Operation.UNKNOWN : operation;
		this.logData = (logData == null) ? new LogData("") : logData;
		
	}
	
	/**
	 * A null argument is ignored and the previous value is kept.
	 */
	public void setOperation(Operation operation) {
		if (operation != null) {
			this.operation = operation;
		}
	}
	
	public void setLogData(LogData logData) {
		if (logData != null) {
			this.logData = logData;
		}
	}	
	
	public Operation getOperation() {
		return this.operation;
	}
	
	public LogData getLogData() {
		return this.logData;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AuditLogBaseEvent [")
		.append("sessionID=").append(this.sessionID).append(", ")
		.append("requestID=").append(this.requestID).append(", ")
		.append("subRequestID=").append(this.subRequestID).append(", ")
		.append("operation=").append(this.operation.getName()).append(", ")
		.append("logData=").append(this.logData).append(", ")
		.append("]");
		return sb.toString();
	}
	
	public LogEventType getLogEventType() {
		
		return LogEventType.AUDITLOGBASEEVENT;
		
	}
}
