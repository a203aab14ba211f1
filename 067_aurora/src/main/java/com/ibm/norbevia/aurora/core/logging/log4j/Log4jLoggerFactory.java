/*
 * Configures log4j from an XML resource and builds loggers that each wrap three log4j categories
 * under the roots "Trace", "Audit.RTUsage" and "Perf". The constructor first checks that the log4j
 * Logger class loads, then reads the resource path from LoggingConfiguration, falling back to
 * LOG4J_DEFAULT_CONFIG when the property is unreadable, absent or empty. The resource is looked up
 * through this class, then through the system class loader, and handed to DOMConfigurator. If no
 * resource is found, the three roots are switched OFF where they have no level, so unconfigured
 * child loggers stay silent.
 */
package com.ibm.norbevia.aurora.core.logging.log4j;

import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.ILoggerFactory;
import com.ibm.norbevia.aurora.core.logging.LoggingConfiguration;

import java.io.IOException;
import java.net.URL;
import java.util.Properties;

import javax.xml.parsers.FactoryConfigurationError;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class Log4jLoggerFactory implements ILoggerFactory {

	public static final String LOG4JCONFIG = "athena.log4j.config";
	/**
	 * The leading slash makes Class.getResource resolve the name from the classpath root rather
	 * than relative to this package.
	 */
	public static final String LOG4J_DEFAULT_CONFIG = "/log4j_athena.xml";

	/**
	 * Any ClassNotFoundException from isInitializable escapes the constructor, so a factory is
	 * never built without log4j on the classpath.
	 */
	public Log4jLoggerFactory() throws ClassNotFoundException {
		if (isInitializable()) {
			initLog4jConfig();
		}  
	}


	private void initLog4jConfig() {
		try {
			String log4jConfigFile = null;

			try {
				Properties props = LoggingConfiguration.getProperties();			
				log4jConfigFile = props.getProperty(LOG4JCONFIG);
			} catch (Exception e) {
				// Failing to read the properties is not fatal: the path stays null and the default
				// below is used.
				System.out.println(e.getLocalizedMessage() + " Use Athena default log4j config file: " + LOG4J_DEFAULT_CONFIG);
			}

			if (log4jConfigFile == null || log4jConfigFile.isEmpty()) {
				log4jConfigFile = LOG4J_DEFAULT_CONFIG;
			}   	
			URL in = Log4jLoggerFactory.class.getResource(log4jConfigFile);
			if (in == null) {
				in = ClassLoader.getSystemResource(log4jConfigFile);
			}

			if (in == null) {
				// This IOException is caught by the outer handler, which falls back to turning the
				// root categories OFF.
				throw new IOException(String.format("Log4j configuration file %s is missing. Unable to initialize log4j!", log4jConfigFile));
			}
			try {
				// A FactoryConfigurationError is rethrown after printing and leaves the
				// constructor, because the outer catch only handles IOException.
				DOMConfigurator.configure(in);
			} catch (FactoryConfigurationError ex) {
				System.out
						.println(Log4jLoggerFactory.class.getName()
								+ "::initLog4jConfig()   Unabled to parse %s!"
								+ in.getFile());
				throw ex;
			}
		} catch (IOException e) {
			System.out
					.println(Log4jLoggerFactory.class.getName()
							+ "::initLog4jConfig()\t" +
							"Unabled to initialze log4j!");
			System.out.println(e.getLocalizedMessage());
			setDefaultRootCategories();
			System.out.println("Set Root Category logging level OFF!");
		}
	}

	/**
	 * These names are the prefixes used in makeNewLoggerInstance; through the log4j hierarchy,
	 * child loggers with no level of their own inherit OFF from them.
	 */
	private void setDefaultRootCategories() {
		Logger traceRootLogger = Logger.getLogger("Trace");
		setLevelOffIfNull(traceRootLogger);

		Logger auditRootLogger = Logger.getLogger("Audit.RTUsage");
		setLevelOffIfNull(auditRootLogger);

		Logger perfRootLogger = Logger.getLogger("Perf");
		setLevelOffIfNull(perfRootLogger);
	}

	private void setLevelOffIfNull(Logger logger) {
		// Only an unset level is replaced, so a level already assigned to the category is kept.
		if (logger.getLevel() == null)
			logger.setLevel(Level.OFF);		
	}

	@Override
	public ILogger makeNewLoggerInstance(String categoryName) {
		// For categoryName "Query" this wires "Trace.Query", "Audit.RTUsage.Query" and
		// "Perf.Query"; log4j returns the same Logger for the same name, so repeated calls share
		// the underlying loggers.
		Log4jLogger log4jLogger = new Log4jLogger();	 
		Logger traceLogger = Logger.getLogger("Trace." + categoryName);
		log4jLogger.setTraceLogger(traceLogger);
		Logger auditLogger = Logger.getLogger("Audit.RTUsage." + categoryName);
		log4jLogger.setAuditLogger(auditLogger);
		Logger perfLogger = Logger.getLogger("Perf." + categoryName);
		log4jLogger.setPerfLogger(perfLogger);

		return log4jLogger;
	}

	@Override
	public boolean isInitializable() throws ClassNotFoundException {
		try {
			// Class.forName either returns a class or throws, so this method returns true or
			// throws and never returns false.
			Class<?> newClass = Class.forName(Logger.class.getName());
			return newClass != null;
		} catch (ClassNotFoundException ex) {
			System.out.println(ex.getLocalizedMessage() + " Log4j Logger is not initializable. ");
			throw ex;
		}
	}
}
