/*
 * Process-wide singleton that hands out one DispatcherAuditLogger per name, caching each one after
 * wrapping the core AuditLogger from BiBusLogger's audit logger factory. While that core factory
 * is unavailable, nothing is cached and null is returned, so a later call can still succeed.
 */
package com.ibm.norbevia.bux.dispatchercontroller.logging;

import com.ibm.norbevia.bux.logging.BUXAuditLogger;
import com.ibm.norbevia.bux.logging.IAuditLoggerFactory;
import com.ibm.norbevia.bux.osgibridge.delegate.AuditLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.AuditLoggerFactory;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusLogger;

import java.util.HashMap;
import java.util.Map;

public class DispatcherAuditLoggerFactory implements IAuditLoggerFactory {

	private static DispatcherAuditLoggerFactory theInstance;

	public synchronized static DispatcherAuditLoggerFactory getInstance() {
		if (theInstance == null) {
			theInstance = new DispatcherAuditLoggerFactory();
		}

		return theInstance;
	}
	
	private Map<String, DispatcherAuditLogger> logServices = new HashMap<String, DispatcherAuditLogger>();

	public BUXAuditLogger getAuditLogger(String loggerName) {
		// A null logger name is replaced by the empty name.
		String name = loggerName;
		if (name == null) {
			name = "";
		}

		DispatcherAuditLogger logger = null;

		// Lookup and insertion share one lock on the map, so concurrent first calls for the same
		// name create only one wrapper.
		synchronized (logServices) {
			logger = logServices.get(name);

			if (logger == null) {
				AuditLoggerFactory biBusLogger = BiBusLogger
						.getAuditLoggerFactory();

				if (biBusLogger != null) {
				    // If the core logger returned here is null, the wrapper is still cached and
				    // drops every event.
				    AuditLogger coreLogger = biBusLogger.getAuditLogger(name);
					logger = new DispatcherAuditLogger(coreLogger);
					logServices.put(name, logger);
				}
			}
		}

		return logger;
	}
	
}
