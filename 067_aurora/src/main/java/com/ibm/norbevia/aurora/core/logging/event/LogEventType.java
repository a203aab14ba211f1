/*
 * Kinds an event reports through getLogEventType, which AuditLogRenderer branches on.
 */
package com.ibm.norbevia.aurora.core.logging.event;

public enum LogEventType {

	AUDITLOGBASEEVENT, AUDITLOGEVENT, TRACELOGEVENT, PERFLOGEVENT
}
