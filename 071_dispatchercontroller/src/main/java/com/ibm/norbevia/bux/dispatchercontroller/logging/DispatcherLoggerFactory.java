/*
 * Process-wide singleton that caches one DispatcherLogger per name, each wrapping the core Logger
 * from BiBusLogger's logger factory, and lazily builds a single performance-indicator logger
 * wrapper. Both lookups return null without caching anything while the matching core factory is
 * unavailable, so a later call may still succeed.
 */
package com.ibm.norbevia.bux.dispatchercontroller.logging;

import com.ibm.norbevia.bux.logging.BUXTraceLogger;
import com.ibm.norbevia.bux.logging.BUXZipiTraceLogger;
import com.ibm.norbevia.bux.logging.ILoggerFactory;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.Logger;
import com.ibm.norbevia.bux.osgibridge.delegate.LoggerFactory;
import com.ibm.norbevia.bux.osgibridge.delegate.PerformanceIndicatorLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.PerformanceIndicatorLoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class DispatcherLoggerFactory implements ILoggerFactory {

	private static DispatcherLoggerFactory theInstance;

	public synchronized static DispatcherLoggerFactory getInstance() {
		if (theInstance == null) {
			theInstance = new DispatcherLoggerFactory();
		}

		return theInstance;
	}
	
	private Map<String, DispatcherLogger> logServices = new HashMap<String, DispatcherLogger>();

	public BUXTraceLogger getLogger(String loggerName) {
		// A null logger name is replaced by the empty name.
		String name = loggerName;
		if (name == null) {
			name = "";
		}

		DispatcherLogger logger = null;

		// Lookup and insertion happen under one lock on the map, so concurrent first calls for a
		// name create only one wrapper.
		synchronized (logServices) {
			logger = logServices.get(name);

			if (logger == null) {
				LoggerFactory biBusLogger = BiBusLogger.getLoggerFactory();

				if (biBusLogger != null) {
				    Logger coreLogger = biBusLogger.getLogger(name);
					logger = new DispatcherLogger(coreLogger);
					logServices.put(name, logger);
				}
			}
		}

		return logger;
	}

	/**
	 * Built on the first call that finds a performance-indicator factory, then reused; guarded by
	 * the instance lock that getZipiLogger holds.
	 */
	private BUXZipiTraceLogger zipiLogger;
	/**
	 * Returns null and tries again on the next call when BiBusLogger has no performance-indicator
	 * factory yet.
	 */
	public synchronized BUXZipiTraceLogger getZipiLogger() {
		if (zipiLogger == null) {
			PerformanceIndicatorLoggerFactory factory = BiBusLogger.getPerformanceIndicatorLoggerFactory();
			if (factory != null) {
			    PerformanceIndicatorLogger coreLogger = factory.getLogger();
			    zipiLogger = new DispatcherZipiLogger(coreLogger);
			}
		}
		
		return zipiLogger;
	}

}
