package com.ibm.norbevia.aurora.core.logging;

import com.ibm.norbevia.aurora.core.logging.event.AuditLogEvent;
import com.ibm.norbevia.aurora.core.logging.event.TraceLogEvent;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Level;

/**
 * Builds audit and trace events. Trace messages get a "[LEVEL] " prefix unless the caller asks for
 * none.
 */
public class LogEventHelper {
	public static final String OBJ_SEPARATOR = "::";
	private static final String SPACE = " ";
	private static final String LEFT = "[";
	private static final String RIGHT = "]";
	
	/**
	 * Method createStartServiceEvent.
	 * @param objType - ObjectType
	 * @param status - Status
	 * @return AuditLogEvent
	 */
	public static AuditLogEvent createStartServiceEvent(ObjectType objType, Status status) {
		return createAuditSystemBasicEvent(objType, status, Operation.STARTSERVICE);
	}

	/**
	 * Method createStopServiceEvent.
	 * @param objType - ObjectType
	 * @param status - Status
	 * @return AuditLogEvent
	 */
	public static AuditLogEvent createStopServiceEvent(ObjectType objType, Status status) {
		return createAuditSystemBasicEvent(objType, status, Operation.STOPSERVICE);
	}
	
	/**
	 * Leaves the message, path and log data unset. Only the type, status and operation are filled
	 * in.
	 */
	public static AuditLogEvent createAuditSystemBasicEvent(ObjectType objType, Status status, Operation operation) {
		AuditLogEvent event = new AuditLogEvent();
		event.setObjectType(objType);
		event.setStatus(status);	   		
		event.setOperation(operation);
		return event;
	}

	
	public static AuditLogEvent createAuditLogEvent4Error(String errorMessage, String tracedObject) {
		return createAuditLogEvent4Error(errorMessage, Operation.UNKNOWN, tracedObject);
	}
	
	
	/**
	 * Every error event carries the FAILURE status, whatever the operation is.
	 */
	public static AuditLogEvent createAuditLogEvent4Error(String errorMessage, Operation operation, String tracedObject) {
		AuditLogEvent event = new AuditLogEvent();
		event.setOperation(operation);
		event.setStatus(Status.FAILURE);	    
		event.setMessage(errorMessage);
		event.setObjectPath(tracedObject);
		return event;
	}
	
	/**
	 * The stack trace goes into the log data as free text, not into the message.
	 */
	public static AuditLogEvent createAuditLogEvent4Error(String errorMessage, Operation operation, String tracedObject, Throwable t) {
		AuditLogEvent event = createAuditLogEvent4Error(errorMessage, operation, tracedObject);
		event.setLogData(LogDataHelper.createFreeTextLogData(getStackTrace(t)));
		return event;
	}	
	
	public static AuditLogEvent createAuditLogEvent4Error(String errorMessage, String tracedObject, Throwable t) {
		AuditLogEvent event = createAuditLogEvent4Error(errorMessage, Operation.UNKNOWN, tracedObject);
		event.setLogData(LogDataHelper.createFreeTextLogData(getStackTrace(t)));
		return event;
	}	
	
	/**
	 * A null throwable gives an empty string, so callers can append the result without checking.
	 */
	private static String getStackTrace(Throwable t) {
		if (null == t) {
			return "";
		}
		   
		StringWriter strWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(strWriter);
		t.printStackTrace(printWriter);
		// Closing the writer flushes the printed trace into strWriter before the text is read
		// back.
		printWriter.close();
		
		return strWriter.toString();
	}
	
	/**
	 * For example, Level.WARN gives "[WARN] ". A null level gives "" and so no prefix.
	 */
	private static String makeLevelPrefix(Level level) {
		if (level != null) {
			return LEFT + level.toString() + RIGHT + SPACE;
		} else {
			return "";
		}

	}
	
	/**
	 * createTraceLogEvent
	 *
	 * @param message String
	 * @param tracedObject String
	 * 
	 * @return TraceLogEvent
	 */	
	public static TraceLogEvent createTraceLogEvent(String message, String tracedObject, Level level) {
		return createTraceLogEvent(message, tracedObject, level, true);
	}	

	/**
	 * createTraceLogEvent
	 *
	 * @param message String
	 * @param tracedObject String
	 * @param t Throwable
	 * 
	 * @return TraceLogEvent
	 */	
	public static TraceLogEvent createTraceLogEvent(String message, String tracedObject, Throwable t, Level level) {
		return createTraceLogEvent(message, tracedObject, t, level, true);
	}	
	
	/**
	 * createTraceLogEvent method is also reused for converting KVP audit logs to trace logs
	 *
	 * @param aEvent AuditLogEvent
	 * 
	 * @return TraceLogEvent
	 */	
	public static TraceLogEvent createTraceLogEvent(AuditLogEvent aEvent, Level level) {
		// A null audit event gives an empty trace event, not an exception.
		TraceLogEvent tEvent = new TraceLogEvent();
		
		if (null != aEvent){
			tEvent.setSessionID (aEvent.getSessionID());
	        tEvent.setRequestID (aEvent.getRequestID());
	        tEvent.setSubRequestID (aEvent.getSubRequestID());
	        // Requires a non-null object type and non-null log data on the event, because both are
	        // dereferenced here.
	        tEvent.setTracedObject(aEvent.getObjectType().getName());
	        //TracedObject goes into its own attribute, not into the message
	        tEvent.setMessage (makeLevelPrefix(level) + aEvent.getTraceMessage() + System.getProperty("line.separator") + aEvent.getLogData().toString());
		}
		
		return tEvent;
	}
	
	/**
	 * Basic trace log event creation function.
	 *
	 * @param message String
	 * @param tracedObject String
	 * @param isAddLevelPrefix boolean
	 * 
	 * @return TraceLogEvent
	 */	
	public static TraceLogEvent createTraceLogEvent(String message, String tracedObject, Level level, boolean isAddLevelPrefix) {
		TraceLogEvent event = new TraceLogEvent();
		
		// A null message is treated as empty, so the result is never the text "null".
		if (null == message) {
			message = "";
		}
		
		if (isAddLevelPrefix) {
			event.setMessage (makeLevelPrefix(level) + message);
		}
		else {
			event.setMessage (message);
		}
		event.setTracedObject(tracedObject);
		
		return event;
	}	

	/**
	 * Basic trace log event creation function, appending the stack trace of t.
	 *
	 * @param message String
	 * @param tracedObject String
	 * @param t Throwable
	 * @param isAddLevelPrefix boolean
	 * 
	 * @return TraceLogEvent
	 */	
	public static TraceLogEvent createTraceLogEvent(String message, String tracedObject, Throwable t, Level level, boolean isAddLevelPrefix) {
		TraceLogEvent event = new TraceLogEvent();
		
		if (null == message) {
			message = "";
		}
		
		StringBuilder sb = new StringBuilder();
		if (isAddLevelPrefix) {
			sb.append(makeLevelPrefix(level));
		}
		sb.append(message);

		// A line separator is added only when there is a throwable, so no stray newline follows a
		// plain message.
		if (t != null) {
			sb.append(	System.getProperty("line.separator"));
		}
		sb.append(getStackTrace(t));
		event.setMessage (sb.toString());
		event.setTracedObject(tracedObject);
		
		return event;
	}
}
