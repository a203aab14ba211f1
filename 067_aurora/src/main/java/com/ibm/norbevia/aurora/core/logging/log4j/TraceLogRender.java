/*
 * Renders a TraceLogEvent as the tab-prefixed traced object and message, followed by
 * BaseLogRenderer's output. Any other object renders as an empty string.
 */
package com.ibm.norbevia.aurora.core.logging.log4j;

import com.ibm.norbevia.aurora.core.logging.event.TraceLogEvent;

public class TraceLogRender extends BaseLogRenderer
{
	@Override
	public String doRender(Object o)
	{
		if (o instanceof TraceLogEvent)
		{
			final TraceLogEvent e = (TraceLogEvent)o;
			final String parentMsg = super.doRender(e);
			final StringBuilder msg = new StringBuilder();

			msg.append('\t').append(e.getTracedObject());
			
			msg.append('\t').append(e.getMessage());
			
			msg.append(parentMsg);
			
			return msg.toString();
		}
		
		return ""; 
	}
}
