package com.norbevia.indications;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;

import java.net.URI;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * The IPF client settings that come from the CCL configuration: the audit level of each service
 * (parameter "&lt;service&gt;AuditLevel": minimal, basic, request, trace or full), whether native
 * queries are audited, the dispatcher's port and process, the audit database user and the
 * feedback port. clientIniBering reads them and gives the Audit, Perf and Trace loggers the
 * default destination, the install's logs/norbevia_server.log.
 */
public class LogIPFConfigure
{
	/** The process id written with each indication. */
	public static int DispatcherID = (int) ProcessHandle.current().pid();

	/** The port of the dispatcher (from internalDispatcher) written with each indication. */
	public static int DispatcherPort = 0;

	static final String DEFAULT_SERVICE_LEVEL = "minimal";
	static final int DEFAULT_FEEDBACK_PORT = 9362;
	static final String LOG_FILE = "../logs/norbevia_server.log";
	private static final String[] NATIVE_QUERY_PARAMETERS = { "rsAuditNativeQuery", "brsAuditNativeQuery", "lsAuditNativeQuery" };

	private static ICCLConfiguration s_config = null;
	private static String s_dbUser = null;
	private static int s_feedbackPort = DEFAULT_FEEDBACK_PORT;
	private static boolean s_nativeQuery = false;

	private LogIPFConfigure()
	{
	}

	/**
	 * Reads the IPF client settings from the configuration (the shared one when null) and sets
	 * up the Audit, Perf and Trace loggers that have no destination yet.
	 */
	public static synchronized void clientIniBering(ICCLConfiguration cclConfig) throws Exception
	{
		// Stored so that later getServiceLevel calls read the same configuration.
		ICCLConfiguration config = (null == cclConfig) ? CCLConfigurationFactory.getInstance() : cclConfig;
		s_config = config;

		String dispatcher = optional(config, "internalDispatcher");
		if (null != dispatcher)
		{
			try
			{
				DispatcherPort = Math.max(0, new URI(dispatcher).getPort());
			}
			catch (Exception e)
			{
				LogIPFLog.warn("LogIPFConfigure::clientIniBering() - internalDispatcher is not a URI: " + dispatcher);
			}
		}
		s_dbUser = optional(config, "logDatabaseUser");
		String port = optional(config, "logFeedbackPort");
		// Surrounding spaces are dropped, e.g. " 9362 " gives 9362; a value that is not a number
		// throws NumberFormatException out of clientIniBering.
		s_feedbackPort = (null == port) ? DEFAULT_FEEDBACK_PORT : Integer.parseInt(port.trim());
		// Reset so that a repeated call does not keep an earlier true.
		s_nativeQuery = false;
		for (String name : NATIVE_QUERY_PARAMETERS)
			s_nativeQuery |= "true".equalsIgnoreCase(optional(config, name));

		Appender file = null;
		for (String name : new String[] { "Audit", "Perf", "Trace" })
		{
			// The legacy logger of that name when there is one, else the log4j logger.
			Logger logger = LogTypedLoggerLegacy.getLoggerLegacy(name);
			if (null == logger)
				logger = Logger.getLogger(name);
			// Only loggers without appenders get the file, so a destination already set up is
			// kept.
			if (!logger.getAllAppenders().hasMoreElements())
			{
				// One appender shared by all three loggers and made only when one needs it, so the
				// log file is opened once.
				if (null == file)
				{
					file = new RollingFileAppender(new PatternLayout("%m%n"), config.resolveEffectivePath(LOG_FILE));
					file.setName("IPFClientFile");
				}
				logger.addAppender(file);
			}
			// Always non-additive, so indications do not also reach the root logger's appenders.
			logger.setAdditivity(false);
			// A level already set is kept; otherwise Audit follows the dispatcher's audit level
			// and Perf and Trace are off.
			if (null == logger.getLevel())
				logger.setLevel("Audit".equals(name) ? convertIPFBeLevelToLog4jLevel(getServiceLevel("dispatcher")) : Level.OFF);
		}
	}

	private static String optional(ICCLConfiguration config, String name)
	{
		try
		{
			return config.getValue(name, false);
		}
		catch (CCLConfigurationException e)
		{
			return null;
		}
	}

	private static ICCLConfiguration config()
	{
		return (null == s_config) ? CCLConfigurationFactory.getInstance() : s_config;
	}

	/** The audit level of a service; "minimal" when it is not configured. */
	public static String getServiceLevel(String serviceName)
	{
		String level = optional(config(), serviceName + "AuditLevel");
		// An empty value counts as not configured.
		return (null == level || level.length() == 0) ? DEFAULT_SERVICE_LEVEL : level;
	}

	/**
	 * The service whose audit settings a component's audit loggers follow: the component itself.
	 */
	public static String getServiceName(String componentName)
	{
		// Null gives "", which makes getServiceLevel read the parameter "AuditLevel".
		return (null == componentName) ? "" : componentName;
	}

	/**
	 * minimal gives FATAL (service events, 50000), basic ERROR (40000), request WARN (30000),
	 * trace INFO (20000), full DEBUG (10000); anything else OFF.
	 */
	public static Level convertIPFBeLevelToLog4jLevel(String level)
	{
		if ("minimal".equalsIgnoreCase(level))
			return Level.FATAL;
		if ("basic".equalsIgnoreCase(level))
			return Level.ERROR;
		if ("request".equalsIgnoreCase(level))
			return Level.WARN;
		if ("trace".equalsIgnoreCase(level))
			return Level.INFO;
		if ("full".equalsIgnoreCase(level))
			return Level.DEBUG;
		return Level.OFF;
	}

	public static boolean isNativeQueryEnabled()
	{
		return s_nativeQuery;
	}

	/** The user of the audit database connection; null when none is configured. */
	public static String getDBUser()
	{
		return s_dbUser;
	}

	/** The local UDP port that server.Audit's fatal events are fed back to. */
	public static int getFeedbackPort()
	{
		return s_feedbackPort;
	}
}
