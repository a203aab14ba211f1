package com.ibm.norbevia.aurora.core.logging.log4j;

import org.apache.log4j.or.ObjectRenderer;

/**
 * <pre>
 * Log4j 1.2 ObjectRenderer implementation used to render <code>Log4jPerfLogEvent</code> instances when logging through a Log4j logger instance
 * </pre>
 */
public class PerfLogRender implements ObjectRenderer
{
	/**
	 * @see org.apache.log4j.or.ObjectRenderer#doRender(Object)
	 */
	@Override
	public String doRender(Object o)
	{
		// Anything that is not a Log4jPerfLogEvent renders as an empty string rather than failing.
		if (o instanceof Log4jPerfLogEvent)
		{
			final Log4jPerfLogEvent e = (Log4jPerfLogEvent)o;
			final StringBuilder msg = new StringBuilder();
			//Sanity Check: The PerfLogEvent ResourceCounterSet instance should never be null...but just to be safe...
			if (e.getRCS() != null)
			{
				// Tab-separated fields in a fixed order: resource ID, class, method, execution ID,
				// action, elapsed ms, then message; downstream parsers depend on this order.
				msg.append('\t').append(e.getRCS().getResourceID())
					.append('\t').append(e.getClassName())
					.append('\t').append(e.getMethodName())
					.append('\t').append(e.getExecutionID())
					.append('\t').append(e.getAction())
					.append('\t').append(e.getRCS().getElapsedTime());
				
				msg.append('\t').append(e.getMessage());
			}
			return msg.toString();
		}
		else
		{
			return "";
		}
	}
}
