/*
 * Builds HandlerConfig objects, either with a new default DispatcherMBeanServer or with one the
 * caller supplies.
 */
package com.ibm.norbevia.bds.handler;

import com.norbevia.pogo.util.PogoLogger;

public class HandlerConfigFactory {
    public HandlerConfig createHandlerConfig(PogoLogger log) {
        return new HandlerConfig(log);
    }

	/** Method for injecting dependencies */
	public HandlerConfig createHandlerConfig(PogoLogger log, DispatcherMBeanServer dispatcherMBeanServer) {
		return new HandlerConfig(log, dispatcherMBeanServer);
	}
}
