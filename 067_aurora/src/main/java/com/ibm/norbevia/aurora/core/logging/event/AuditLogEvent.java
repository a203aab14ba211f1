/*
 * Full audit event that adds an object type, object path, status and message to the operation and
 * payload of AuditLogBaseEvent. As in the parent, the constructor maps null to UNKNOWN or empty
 * text and the setters ignore null, so every field stays non-null. AuditLogRenderer recognises
 * this class because getLogEventType returns AUDITLOGEVENT. It then writes these four fields
 * between the operation and the payload. getTraceMessage gives a shorter text form without the IDs
 * or the object type.
 */
package com.ibm.norbevia.aurora.core.logging.event;

import com.ibm.norbevia.aurora.core.logging.ObjectType;
import com.ibm.norbevia.aurora.core.logging.Operation;
import com.ibm.norbevia.aurora.core.logging.Status;

public class AuditLogEvent extends AuditLogBaseEvent {

	private ObjectType objectType = ObjectType.UNKNOWN;
	private String objectPath = "";
	private Status status = Status.UNKNOWN;
	private String message = "";
	
	public AuditLogEvent() {
		
	}
	
	public AuditLogEvent(String sessionID,
			String requestID,
			String subRequestID, 
			Operation operation,
			ObjectType objType,
			String objPath,
			Status status,
			String message,
            LogData logData) {
		
		// The parent applies the same null defaults to the IDs, operation and payload before the
		// fields below are set.
		super(sessionID, requestID, subRequestID, operation, logData);
		this.objectType = (objType == null) ? ObjectType.UNKNOWN : objType;
		this.objectPath = (objPath == null) ? "" : objPath;
		this.status = (status == null) ? Status.UNKNOWN : status;
		this.message = (message == null) ? "" : message;
	}
	
	public void setObjectType(ObjectType objectType) {
		if (objectType != null) {
			this.objectType = objectType;
		}
	}
	
	public void setObjectPath(String objectPath) {
		if (objectPath != null) {
			this.objectPath = objectPath;
		}
	}
	
	public void setStatus(Status status) {
		if (status != null) {
			this.status = status;
		}
	}
	
	/**
	 * Null leaves the current message in place, so pass an empty string to clear it.
	 */
	public void setMessage(String message) {
		if (message != null) {
			this.message = message;
		}
	}
	
	public ObjectType getObjectType() {
		return this.objectType;
	}
	
	public String getObjectPath() {
		return this.objectPath;
	}
	
	public Status getStatus() {
		return this.status;
	}
	
	public String getMessage() {
		return this.message;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AuditLogEvent [")
		.append("sessionID=").append(this.sessionID).append(", ")
		.append("requestID=").append(this.requestID).append(", ")
		.append("subRequestID=").append(this.subRequestID).append(", ")
		.append("operation=").append(this.operation.getName()).append(", ")
		.append("objectType=").append(this.objectType.name()).append(", ")
		.append("objectPath=").append(this.objectPath).append(", ")
		.append("status=").append(this.status).append(", ")
		.append("message=").append(this.message).append(", ")
		.append("logData=").append(this.logData).append(", ")
		.append("]");
		return sb.toString();
	}
	
	/*
	 * return the operation, objectPath, status, message and logData in one string
	 */
	public String getTraceMessage() {
		// Each field, including the last one, is followed by ", ". For example, path /a/b and
		// message done give "operation=..., objectPath=/a/b, status=..., message=done,
		// logData=..., ".
		StringBuilder sb = new StringBuilder();
		sb.append("operation=").append(this.operation.getName()).append(", ")
		.append("objectPath=").append(this.objectPath).append(", ")
		.append("status=").append(this.status).append(", ")
		.append("message=").append(this.message).append(", ")
		.append("logData=").append(this.logData).append(", ");
		return sb.toString();		
	}
	
	public LogEventType getLogEventType() {
		
		return LogEventType.AUDITLOGEVENT;
		
	}	
}
