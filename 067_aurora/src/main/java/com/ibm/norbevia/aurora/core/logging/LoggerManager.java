package com.ibm.norbevia.aurora.core.logging;

import com.ibm.norbevia.aurora.core.logging.log4j.Log4jLoggerFactory;
import com.ibm.norbevia.aurora.core.logging.noop.NoOpLoggerFactory;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static registry that hands out one shared ILogger per name. Instances are created by the factory
 * chosen in the configuration.
 */
public class LoggerManager {

	/**
	 * The factory is picked once, when this class loads, and is never reloaded.
	 */
	private final static LoggerFactoryMapper m_mapper = new LoggerFactoryMapper();

	private final static Map<String, ILogger> repository = new ConcurrentHashMap<String, ILogger>();

	private LoggerManager() {
	}

	public static ILogger getLogger(final String name) {

		// The first read happens without a lock, and a miss is checked again under the lock so
		// each name creates only one instance. The unlocked read is safe because the map is a
		// ConcurrentHashMap.
		ILogger log = repository.get(name);
		if (null == log) {
			synchronized (repository) {
				log = repository.get(name);
				if (null == log) {
					log = m_mapper.getLoggerFactory().makeNewLoggerInstance(name);
					repository.put(name, log);
				}
			}
		}

		return log;
	}

	private static class LoggerFactoryMapper {
		private static ILoggerFactory mLoggerfactory = null;
		private static final String LOGGER_FACTORY_NAME = "athena.loggerFactory";

		/**
		 * The fallback order is the configured class, then Log4jLoggerFactory, then
		 * NoOpLoggerFactory. A missing config file, a missing property or a bad class name all
		 * lead to the log4j attempt.
		 */
		private LoggerFactoryMapper() {
			try {
				Properties props = LoggingConfiguration.getProperties();
				String factoryClassName = props.getProperty(LOGGER_FACTORY_NAME);
				Class<?> newClass = Class.forName(factoryClassName);
				mLoggerfactory = (ILoggerFactory) newClass.newInstance();
			} catch (Exception ex) {
				// This goes to stdout because no logger exists yet at this point.
				System.out.println(ex.getLocalizedMessage() + " Try to use Log4jLoggerFactory");
				try {
					Class<?> newClass = Class.forName(Log4jLoggerFactory.class.getName());
					mLoggerfactory = (ILoggerFactory) newClass.newInstance();
				} catch (Exception e) {
					System.out.println(e.getLocalizedMessage()
			                + " Unable to use Log4jLoggerFactory. Use default NoOpLogFactory");
					mLoggerfactory = new NoOpLoggerFactory();
				}
			}

		}

		/*
		 * to disable logging, set the configuration property to point at
		 * the NoOp factory class
		 */
		public ILoggerFactory getLoggerFactory() {
			return mLoggerfactory;
		}
	}
}
