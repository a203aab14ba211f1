package com.ibm.norbevia.sdk.app.c11AuditExtension.logging;

import com.ibm.norbevia.sdk.app.c11AuditExtension.DatabaseEngine;

import org.apache.log4j.Logger;

/**
 * Main utility for writing log messages to back end database and/or the standard
 * application logging apparatus.
 */
public class LogEngine {

	public static final int LOGLEVEL_ID_ERROR = 1;
	public static final int LOGLEVEL_ID_WARN = 2;
	public static final int LOGLEVEL_ID_INFO = 3;
	public static final int LOGLEVEL_ID_DEBUG = 4;
	
	public static final String LOGLEVEL_TEXT_ERROR = "ERROR";
	public static final String LOGLEVEL_TEXT_WARN = "WARN";
	public static final String LOGLEVEL_TEXT_INFO = "INFO";
	public static final String LOGLEVEL_TEXT_DEBUG = "DEBUG";
	
	private static final String THIS_CLASS_NAME = "com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine";

	/**
	 * Initialise logger engine using a log4j logger named after the calling class.
	 */
	public LogEngine () {
		// The stack trace of this Throwable is used to find which class created this logger, so
		// the log4j logger takes that class's name.
		final Throwable t = new Throwable();

		final String callingClassname = getCallingClassName(t);
		
		// -- Check whether the calling class is the database engine (so as to avoid recursive logging!)
		_isCallingClassDatabaseEngine = callingClassname.equals(DatabaseEngine.class.getName());
		
		// -- Get logger using the calling class name
		_logger = Logger.getLogger(callingClassname);
		
		// -- Start a private logging variable for logging problems with this class
		_privateLogger = Logger.getLogger(LogEngine.class.getName());

		// The debug flags are read once, when the logger is built, so later changes to the log4j
		// level do not affect them.
		_isDebug = _logger.isDebugEnabled();
		_isDebugPrivate = _privateLogger.isDebugEnabled();
	}
	
	/**
	 * Set the database engine that is used to log messages sent to the database
	 * 
	 * @param dbEngine The database engine to use. Must be fully configured and initialised.
	 * 
	 * @throws IllegalArgumentException When the passed database engine is not fully configured and initialised
	 */
	public void setDatabaseEngine(DatabaseEngine dbEngine) throws IllegalArgumentException {
		
		if (dbEngine==null) {
			throw new IllegalArgumentException("Bad (null) dbEngine");
		}
		
		// The engine is checked here when it is set, and again on each log call.
		if (! dbEngine.isInit()) {
			throw new IllegalArgumentException("Bad (not initialised) dbEngine");
		}
		
		_dbEngine = dbEngine;
	}
	
	/**
	 * @return The underlying logger object - the instance of log4j we are using
	 */
	public Logger getLogger() {
		return _logger;
	}
	
	/**
	 * Is this logger in debug mode?
	 * @return True if debug mode is enabled
	 */
	public boolean isDebugEnabled() {
		return _isDebug;
	}

	// Simple method to check if the database engine is fully built (i.e. has
	// been initialised) and may be used by this logger
	private boolean isDbEngineOk() {
		boolean isDbEngineOk;
		
		// -- If engine not set then say so 
		if (_dbEngine == null) {
			if (_isDebugPrivate) {
				_privateLogger.debug("Database engine not set - will ignore");
			}
			isDbEngineOk = false;
			
		} else if (_isCallingClassDatabaseEngine) {
			// This case is not logged, because it is the expected result for a logger owned by
			// DatabaseEngine.
			isDbEngineOk = false;
		} else {
			
			// -- See if initialised
			if (_dbEngine.isInit()) {
				isDbEngineOk = true;
			} else {
				// -- Not initialised!
				if (_isDebugPrivate) {
					_privateLogger.debug("Database engine not initialised - will ignore");
				}
				isDbEngineOk = false;
			}
		}
		
		return isDbEngineOk;
	}

	//  Shorthand methods for supplying message without exceptions or context
	public void debug(String message) {
		// The overloads that take only a message have no context, so they never write to the
		// database.
		debug(message, null, null);
	}

	public void info(String message) {
		info(message, null, null);
	}

	public void warn(String message) {
		warn(message, null, null);
	}

	public void error(String message) {
		error(message, null, null);
	}

	
	
	// Shorthand methods for supplying message with exceptions, but no extra DB logging context 
	public void debug(String message, Throwable t) {
		// The overloads that take a Throwable but no context call log4j directly, with no
		// try/catch and no database write.
		_logger.debug(message, t);
	}

	public void info(String message, Throwable t) {
		_logger.info(message, t);
	}

	public void warn(String message, Throwable t) {
		_logger.warn(message, t);
	}

	public void error(String message, Throwable t) {
		_logger.error(message, t);
	}
	
	public void debug(String message, LogContext context) {
		this.debug(message, null, context);
	}

	public void info(String message, LogContext context) {
		this.info(message, null, context);
	}

	public void warn(String message, LogContext context) {
		this.warn(message, null, context);
	}

	public void error(String message, LogContext context) {
		this.error(message, null, context);
	}

	public void debug(String message, Throwable t, LogContext context) {
		try {
			// -- Log to appender
			_logger.debug (message, t);
			
			// -- If we got context then log to database
			if ((context != null) && isDbEngineOk()) {
				// A new Throwable is made here so the stack trace starts from this method; the
				// caller found is the class and method that called the logging method.
				final Throwable t1 = new Throwable();
				final String callingClassname = getCallingClassName(t1);
				final String callingMethodname = getCallingMethodName(t1);
	
				_dbEngine.addLogMessage(LOGLEVEL_ID_DEBUG, message, t,
						callingClassname, callingMethodname, context);
			}
		} catch (Exception e) {
			// A failure while logging is sent to the private logger and never passed back to the
			// caller.
			_privateLogger.error("Got Exception attempting to log message: "
					+ message, e);
		}
	}

	/**
	 * Write an info message to the appender and, when a context is given,
	 * to the database (assuming a database engine has been set)
	 * 
	 * @param message
	 *            The message to log 
	 */
	public void info(String message, Throwable t, LogContext context) {
		try {
			// -- Log to appender
			_logger.info (message, t);
			
			if ((context != null) && isDbEngineOk()) {
				final Throwable t1 = new Throwable();

				final String callingClassname = getCallingClassName(t1);
				final String callingMethodname = getCallingMethodName(t1);
				
				_dbEngine.addLogMessage(LOGLEVEL_ID_INFO, message, t,
						callingClassname, callingMethodname, context);
			}
		} catch (Exception e) {
			
			// -- Don't abort application for sake of log failure - just output error
			_privateLogger.error("Got Exception attempting to log message: "
					+ message, e);
		}
	}
	
	public void warn(String message, Throwable t, LogContext context) {
		try {
			// -- Log to appender
			_logger.warn (message, t);

			if ((context != null) && isDbEngineOk()) {
				final Throwable t1 = new Throwable();
				final String callingClassname = getCallingClassName(t1);
				final String callingMethodname = getCallingMethodName(t1);

				_dbEngine.addLogMessage(LOGLEVEL_ID_WARN, message, t,
						callingClassname, callingMethodname, context);
			}
		} catch (Exception e) {
			_privateLogger.error("Got Exception attempting to log message: "
					+ message, e);
		}
	}

	public void error(final String message, Throwable t, LogContext context) {
		try {
			// -- Log to appender
			_logger.error (message, t);
			
			if ((context != null) && isDbEngineOk()) {
				final Throwable t1 = new Throwable();
				final String callingClassname = getCallingClassName(t1);
				final String callingMethodname = getCallingMethodName(t1);

				_dbEngine.addLogMessage(LOGLEVEL_ID_ERROR, message, t,
						callingClassname, callingMethodname, context);
			}
		} catch (Exception e) {
			_privateLogger.error("Got Exception attempting to log message: "
					+ message, e);
		}
	}

	// Find calling class from the stack trace, skipping one frame inside this class
	private String getCallingClassName(Throwable t) {
		String callingClassName;
		
		if (t == null) {
			return null;
		}
		
		if (t.getStackTrace() == null) {
			t.fillInStackTrace();
		}
		
		// Frame 0 is the method that created the Throwable. If frame 1 is still inside this class,
		// as when a shorthand overload forwards the call, frame 2 is used instead. Only one such
		// in-class frame is skipped.
		if (t.getStackTrace()[1].getClassName().equals(THIS_CLASS_NAME)) {
			callingClassName = t.getStackTrace()[2].getClassName();
		} else {
			callingClassName = t.getStackTrace()[1].getClassName();
		}
		return (callingClassName);
	}

	
	// Find calling method from the stack trace, skipping one frame inside this class
	private String getCallingMethodName(Throwable t) {
		String callingMethodName;
		
		if (t == null) {
			return null;
		}
		
		if (t.getStackTrace() == null) {
			t.fillInStackTrace();
		}
		
		// This uses the same frame rule as getCallingClassName, so the class and the method always
		// come from the same frame.
		if (t.getStackTrace()[1].getClassName().equals(THIS_CLASS_NAME)) {
			callingMethodName = t.getStackTrace()[2].getMethodName();
		} else {
			callingMethodName = t.getStackTrace()[1].getMethodName();
		}
		return (callingMethodName);
	}

	// Private log4j logger
	private final Logger _logger;
	
	// Private log4j logger to handle logging issues relating to this class
	private final Logger _privateLogger;
	
	// Internal variables for logging interim results
	private final boolean _isDebug;
	private final boolean _isDebugPrivate;

	// Reference to the database engine used to log
	// This variable may be null if the database engine has not been set
	private DatabaseEngine _dbEngine = null;

	// Indicator that calling class is the database engine (stored for performance)
	private final boolean _isCallingClassDatabaseEngine;
}
