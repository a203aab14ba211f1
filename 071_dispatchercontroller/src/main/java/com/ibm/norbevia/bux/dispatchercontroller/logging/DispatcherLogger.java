/*
 * Adapts the BUX trace logging interface onto a core Logger, forwarding each level check and log
 * call one to one. Before forwarding, every log call narrows the untyped request context through
 * getRequestParameters, so contexts of other types reach the core logger as null. When no core
 * logger was given, level checks report false and log calls do nothing.
 */
package com.ibm.norbevia.bux.dispatchercontroller.logging;

import com.ibm.norbevia.bux.logging.BUXTraceLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestContextParameters;
import com.ibm.norbevia.bux.osgibridge.delegate.Logger;

public class DispatcherLogger extends DispatcherBaseLogger implements
		BUXTraceLogger {

	/**
	 * Constructor
	 * 
	 * @param logger the core logger to delegate to
	 */
	public DispatcherLogger(Logger logger) {
		// The argument may be null; the class then acts as a silent logger.
		coreLogger = logger;
	}

	/**
	 * Assigned only in the constructor; each method tests it for null before use.
	 */
	private Logger coreLogger;

	/**
	 * Like the other four level checks, this lets callers skip building messages, and it returns
	 * false without a core logger.
	 */
	public boolean isInfoEnabled() {
		boolean isEnabled = false;

		if (coreLogger != null) {
			isEnabled = coreLogger.isInfoLogLevelEnabled();
		}

		return isEnabled;
	}

	public boolean isWarnEnabled() {
		boolean isEnabled = false;

		if (coreLogger != null) {
			isEnabled = coreLogger.isWarnLogLevelEnabled();
		}

		return isEnabled;
	}

	public boolean isErrorEnabled() {
		boolean isEnabled = false;

		if (coreLogger != null) {
			isEnabled = coreLogger.isErrorLogLevelEnabled();
		}

		return isEnabled;
	}

	public boolean isDebugEnabled() {
		boolean isEnabled = false;

		if (coreLogger != null) {
			isEnabled = coreLogger.isDebugLogLevelEnabled();
		}

		return isEnabled;
	}

	public boolean isFatalEnabled() {
		boolean isEnabled = false;

		if (coreLogger != null) {
			isEnabled = coreLogger.isFatalLogLevelEnabled();
		}

		return isEnabled;
	}

	public void fatal(String objectClassName, String message, Object requestContextParameters) {
		if (coreLogger != null) {
			coreLogger.fatal(objectClassName, message, getRequestParameters(requestContextParameters));
		}
	}

	/**
	 * The cause is passed through unchanged, alongside the narrowed context.
	 */
	public void fatal(String objectClassName, String message, Throwable cause, Object requestContextParameters) {
		if (coreLogger != null) {
			coreLogger.fatal(objectClassName, message, cause, getRequestParameters(requestContextParameters));
		}

	}

	public void info(String objectClassName, String message, Object requestContextParameters) {
		if (coreLogger != null) {
			coreLogger.info(objectClassName, message, getRequestParameters(requestContextParameters));
		}		
	}

	/**
	 * Follows the same pattern as the other levels, but holds the narrowed context in a local
	 * first.
	 */
	public void warn(String objectClassName, String message, Object requestContextParameters) {
		if (coreLogger != null) {
			BiBusRequestContextParameters params = getRequestParameters(requestContextParameters);
			coreLogger.warn(objectClassName, message, params);
		}
	}

	public void error(String objectClassName, String message, Object requestContextParameters) {
		if (coreLogger != null) {
			coreLogger.error(objectClassName, message, getRequestParameters(requestContextParameters));
		}
	}
	
	public void error(String objectClassName, String message, Throwable cause, Object requestContextParameters) {
		if (coreLogger != null) {
			coreLogger.error(objectClassName, message, cause, getRequestParameters(requestContextParameters));
		}
	}

	public void debug(String objectClassName, String message, Object requestContextParameters) {
		if (coreLogger != null) {
			coreLogger.debug(objectClassName, message, getRequestParameters(requestContextParameters));
		}
	}

	/**
	 * enter and exit take a method name in place of a message; the core logger receives it with
	 * the class name and the narrowed context.
	 */
	public void enter(String objectClassName, String method, Object requestContextParameters) {
		if (coreLogger != null) {
			coreLogger.enter(objectClassName, method, getRequestParameters(requestContextParameters));
		}
	}

	public void exit(String objectClassName, String method, Object requestContextParameters) {
		if (coreLogger != null) {
			coreLogger.exit(objectClassName, method, getRequestParameters(requestContextParameters));
		}
	}

}
