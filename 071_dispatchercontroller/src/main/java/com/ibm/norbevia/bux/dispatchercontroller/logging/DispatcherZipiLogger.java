/*
 * Wraps a core PerformanceIndicatorLogger behind the BUX interface, forwarding HTTP request and
 * response hooks, timer start and stop calls, timer annotations and markers unchanged. Timers and
 * thread adapters are opaque objects that the core logger creates and receives back. With no core
 * logger, the creating calls return null and the rest do nothing.
 */
package com.ibm.norbevia.bux.dispatchercontroller.logging;

import com.ibm.norbevia.bux.logging.BUXZipiTraceLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.PerformanceIndicatorLogger;

import org.apache.commons.httpclient.HttpMethodBase;

public class DispatcherZipiLogger implements BUXZipiTraceLogger {

	/**
	 * May be null; each method checks it before forwarding.
	 */
	private final PerformanceIndicatorLogger coreLogger;
	public DispatcherZipiLogger(PerformanceIndicatorLogger coreLogger) {
		this.coreLogger = coreLogger;
	}
	
	/**
	 * Returns null without a core logger; a caller that passes that null on to the other methods
	 * gets no effect, since they also skip forwarding.
	 */
	public Object handleHttpRequest(HttpMethodBase method) {		
		return coreLogger != null ? coreLogger.handleHttpRequest(method) : null;
	}
		
	public void handleHttpResponse(Object timer, HttpMethodBase method) {
		if (coreLogger != null) {
			coreLogger.handleHttpResponse(timer, method);
		} 
	}

	public Object createThreadRequestAdapter() {
		return coreLogger != null ? coreLogger.createThreadRequestAdapter() : null;
	}

	/**
	 * Starts a timer from a thread adapter, such as one made by createThreadRequestAdapter;
	 * startTimer_action starts one from an action name instead.
	 */
	public Object startTimer(Object threadAdapter) {
		return coreLogger != null ? coreLogger.startTimer(threadAdapter) : null;
	}

	public Object startTimer_action(String sAction) {
		return coreLogger != null ? coreLogger.startTimer_action(sAction) : null;
	}

	public void stopTimer(Object timer) {
		if (coreLogger != null) {
			coreLogger.stopTimer(timer);
		}
	}
	
	/**
	 * Forwards to the core logger's stopAndClearTimer, as opposed to stopTimer above; the timer
	 * must come from the same core logger.
	 */
	public void stopAndClearTimer(Object timer) {
		if (coreLogger != null) {
			coreLogger.stopAndClearTimer(timer);
		}
	}

	public void setObjectPath(Object timer, String path) {
		if (coreLogger != null) {
			coreLogger.setObjectPath(timer, path);
		}
	}

	public void setAction(Object timer, String action) {
		if (coreLogger != null) {
			coreLogger.setAction(timer, action);
		}
	}

	public void createMarker(String gesture, String name, String fullName) {
		if (coreLogger != null) {
			coreLogger.createMarker(gesture, name, fullName);
		}
	}
}
