package com.norbevia.indications;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.or.ObjectRenderer;

/**
 * Renders an audit indication as one tab-separated line: time, host, process, thread,
 * component, build, IPF level, session, request, sub-request, step, logger, operation and log
 * data. Also a log4j object renderer for LogAuditIndication.
 */
public class LogAuditRenderer implements ObjectRenderer
{
	/** The fields that every indication has, tab-separated, without a trailing tab. */
	static String renderHeader(LogIndication ind)
	{
		StringBuilder sb = new StringBuilder(256);
		// A new SimpleDateFormat on each call because the class is not thread-safe; the time is
		// shown in the JVM's default zone, not the indication's offset.
		sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(ind.getTime())));
		sb.append('\t').append(ind.getIPAddrStr()).append(':').append(ind.getPort());
		sb.append('\t').append(ind.getProcID());
		sb.append('\t').append(ind.getThreadID());
		sb.append('\t').append(ind.getComponentID());
		sb.append('\t').append(ind.getBuildNumber());
		// The IPF level number rather than the raw value, e.g. 30000 is written as 3.
		sb.append('\t').append(LogIndication.toInteger(ind.getLevel()));
		sb.append('\t').append(ind.getRenderedSessionID());
		sb.append('\t').append(ind.getRequestID());
		sb.append('\t').append(ind.getSubRequestID());
		sb.append('\t').append(ind.getStepID());
		sb.append('\t').append(ind.getLoggerName());
		return sb.toString();
	}

	public String doRender(Object o)
	{
		if (!(o instanceof LogAuditIndication))
			return String.valueOf(o);
		LogAuditIndication ind = (LogAuditIndication) o;
		return renderHeader(ind) + '\t' + ind.getOperation() + '\t' + ind.getLogData();
	}
}
