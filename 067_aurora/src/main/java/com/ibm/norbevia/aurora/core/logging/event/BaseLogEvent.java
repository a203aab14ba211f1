/*
 * Abstract base for log events that holds session, request and sub-request IDs, each defaulting to
 * empty text and never set to null. Subclasses name their kind through getLogEventType.
 * BaseLogRenderer writes the three IDs as the first tab-led fields.
 */
package com.ibm.norbevia.aurora.core.logging.event;

public abstract class BaseLogEvent {

	protected String sessionID = "";
	protected String requestID = "";
	protected String subRequestID = "";
	
	public BaseLogEvent() {
		
	}
	
	public void setSessionID(String session) {
		if (session != null) {
			this.sessionID = session;
		}
	}

	public String getSessionID() {
		return this.sessionID;
	}
	
	public void setRequestID(String request) {
		if (request != null) {
			this.requestID = request;
		}
	}

	public String getRequestID() {
		return this.requestID;
	}
	
	public void setSubRequestID(String subRequest) {
		if (subRequest != null) {
			this.subRequestID = subRequest;
		}
	}

	public String getSubRequestID() {
		return this.subRequestID;
	}	


	/**
	 * Subclass constructors call this. Unlike the public setters, a null argument here resets the
	 * field to empty text.
	 */
	protected void setBaseIndications(String sessionID, String requestID, String subRequestID) {
		this.sessionID = (sessionID == null) ? "" : sessionID; 
		this.requestID = (requestID == null) ? "" : requestID; 
		this.subRequestID = (subRequestID == null) ? "" :subRequestID; 		
	}
	
	abstract public LogEventType getLogEventType();
	
}
