/*
 * Trace event that adds a free-text message and a traced-object label to the base IDs and reports
 * TRACELOGEVENT. The setters ignore null, so both fields stay non-null.
 */
package com.ibm.norbevia.aurora.core.logging.event;

public class TraceLogEvent extends BaseLogEvent {
	
	private String message = "";
	private String tracedObject = "";

	public TraceLogEvent() {
		
	}	
	
	public void setMessage(String msg) {
		if (msg != null) {
			this.message = msg;
		}
	}
	
	public String getMessage() {
		return this.message;
	}
	
	public void setTracedObject(String tracedObj) {
		if (tracedObj != null) {
			this.tracedObject = tracedObj;
		}
	}	
	
	public String getTracedObject() {
		return this.tracedObject;
	}
	
	@Override
	public LogEventType getLogEventType() {
		return LogEventType.TRACELOGEVENT;
	}

}
