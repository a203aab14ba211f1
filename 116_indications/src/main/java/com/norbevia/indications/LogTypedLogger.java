package com.norbevia.indications;

import com.norbevia.indications.convert.LogAuditTypedLogger;
import com.norbevia.indications.convert.LogTypedLoggerNewImpl;

/**
 * A logger of typed indications. getInstance gives one that writes each indication both to the
 * log4j 1.x logger of that name (a LogTypedLoggerLegacy, set up by the IPF configuration) and to
 * the slf4j logger of that name; where the log4j logger cannot take typed indications, to the
 * slf4j logger alone.
 */
public abstract class LogTypedLogger implements ILogIPFLogger
{
	protected LogTypedLogger()
	{
	}

	/**
	 * @param name the logger name, such as "Audit.RTUsage.CAM.AAA.SRVC" or "Trace.ANS".
	 * @param base the indication class the logger writes, such as LogAuditIndication.class.
	 */
	public static LogTypedLogger getInstance(String name, Class<?> base)
	{
		// A non-null legacy instance means the log4j logger of that name takes typed indications,
		// so both loggers are written; otherwise slf4j alone.
		if (null != LogTypedLoggerLegacy.getInstanceBe(name, base))
			return new LogAuditTypedLogger(name, base);
		return new LogTypedLoggerNewImpl(name, base);
	}

	/**
	 * The same as getInstance: audit logger names get the service name of their component.
	 */
	public static LogTypedLogger getInstanceBe(String name, Class<?> base)
	{
		// Delegates unchanged, so both methods give the same kind of logger.
		return getInstance(name, base);
	}
}
