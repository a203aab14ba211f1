/*
 * Log4j object renderer that turns a BaseLogEvent into its three IDs, each preceded by a tab. For
 * example, s1, r1 and x become tab s1 tab r1 tab x. Any other object gives empty text, and
 * AuditLogRenderer builds on this prefix.
 */
package com.ibm.norbevia.aurora.core.logging.log4j;

import com.ibm.norbevia.aurora.core.logging.event.BaseLogEvent;

import org.apache.log4j.or.ObjectRenderer;

public class BaseLogRenderer implements ObjectRenderer {

	public static final char FIELD_SEPARATOR = '\t';
	public static final String EMPTYSTRING = "";
	
	public BaseLogRenderer() {
		
	}
	
	public String doRender (Object o) {
		if (o instanceof BaseLogEvent) {
			BaseLogEvent e = (BaseLogEvent)o;
			StringBuilder sb = new StringBuilder();
			sb.append(BaseLogRenderer.FIELD_SEPARATOR).append(e.getSessionID());
			sb.append(BaseLogRenderer.FIELD_SEPARATOR).append(e.getRequestID());
			sb.append(BaseLogRenderer.FIELD_SEPARATOR).append(e.getSubRequestID());
			return sb.toString();
		}
		
		return BaseLogRenderer.EMPTYSTRING;
	}
}
