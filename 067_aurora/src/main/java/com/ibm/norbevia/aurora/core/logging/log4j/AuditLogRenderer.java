/*
 * Log4j renderer for audit events. It extends the tab-led ID prefix from BaseLogRenderer with the
 * operation, then, for an AuditLogEvent, the object type, path, status and message, and finally
 * the payload text. Objects that are not audit events render as empty text.
 */
package com.ibm.norbevia.aurora.core.logging.log4j;

import com.ibm.norbevia.aurora.core.logging.event.AuditLogBaseEvent;
import com.ibm.norbevia.aurora.core.logging.event.AuditLogEvent;
import com.ibm.norbevia.aurora.core.logging.event.LogEventType;

public class AuditLogRenderer extends BaseLogRenderer {
	
	public AuditLogRenderer() {}
	
	public String doRender (Object o) {
		if (o instanceof AuditLogBaseEvent) {
			AuditLogBaseEvent ae = (AuditLogBaseEvent)o;
			String str = super.doRender(ae);
			StringBuilder sb = new StringBuilder();
			sb.append(str);

			sb.append(BaseLogRenderer.FIELD_SEPARATOR).append(ae.getOperation().getName());
			
			// The cast below relies on an event that reports AUDITLOGEVENT being an AuditLogEvent.
			// Base events skip straight to the payload.
			if (ae.getLogEventType().equals(LogEventType.AUDITLOGEVENT)) {
				AuditLogEvent e = (AuditLogEvent)ae;
			
				sb.append(BaseLogRenderer.FIELD_SEPARATOR).append(e.getObjectType().getName());
				sb.append(BaseLogRenderer.FIELD_SEPARATOR).append(e.getObjectPath());
				sb.append(BaseLogRenderer.FIELD_SEPARATOR).append(e.getStatus().getName());
				sb.append(BaseLogRenderer.FIELD_SEPARATOR).append(e.getMessage());
			}
			
			sb.append(BaseLogRenderer.FIELD_SEPARATOR).append(ae.getLogData().toString());
			return sb.toString();
		}
		
		return BaseLogRenderer.EMPTYSTRING;
	}
}
