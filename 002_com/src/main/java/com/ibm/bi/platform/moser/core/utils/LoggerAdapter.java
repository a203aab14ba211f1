package com.ibm.bi.platform.moser.core.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter to encapsulate the use of SLF4J logging package.
 */
public class LoggerAdapter {
	/** hidden constructor */
	private LoggerAdapter() {
	}
	
	/**
	 * A Class argument names the logger itself; any other object uses its runtime class, and null
	 * throws NullPointerException.
	 */
	private static Logger getLoggerInst(Object obj) {
		if (obj instanceof Class<?>) {
			return LoggerFactory.getLogger((Class<?>) obj);
		}
		return LoggerFactory.getLogger(obj.getClass());
	}

	/**
	 * Each check and each log call looks up the logger again; the check just guards the call that
	 * follows.
	 */
	private static boolean isErrorEnabled(Object obj) {
		return getLoggerInst(obj).isErrorEnabled();
	}

	private static boolean isWarnEnabled(Object obj) {
		return getLoggerInst(obj).isWarnEnabled();
	}

	/**
	 * @param obj Object is a class or an instance of a class from
	 * within which this method is being called.
	 * @return boolean true if logging level is set to INFO.
	 */
	public static boolean isInfoEnabled(Object obj) {
		return getLoggerInst(obj).isInfoEnabled();
	}
	
	/**
	 * @param obj Object is a class or an instance of a class from
	 * within which this method is being called.
	 * @return boolean true if logging level is set to DEBUG.
	 */
	public static boolean isDebugEnabled(Object obj) {
		return getLoggerInst(obj).isDebugEnabled();
	}
	
	/**
	 * @param obj Object is a class or an instance of a class from
	 * within which this method is being called.
	 * @return boolean true if logging level is set to TRACE.
	 */
	public static boolean isTraceEnabled(Object obj) {
		return getLoggerInst(obj).isTraceEnabled();
	}
	
	/**
	 * Log an error message.
	 * @param obj Object is a class or an instance of a class from
	 * within which this method is being called.
	 * @param msg Logging string.
	 */
	public static void error(Object obj, String msg) {
		if (isErrorEnabled(obj)) {
			getLoggerInst(obj).error(msg);
		}
	}

	/**
	 * Log an error message with multi-args support.
	 * @param obj Object is a class or an instance of a class from
	 * within which this method is being called.
	 * @param format String that has placeholders for diff variables that need to be substituted.
	 * However in logging placeholders MUST be empty braces without any numbers. 
	 * @param argArray Optional series of variables
	 */
	public static void error(Object obj, String format, Object... argArray) {
		if (isErrorEnabled(obj)) {
			getLoggerInst(obj).error(format, argArray);
		}
	}
	
	/**
	 * Log an error message.
	 * @param obj Object is a class or an instance of a class from
	 * within which this method is being called.
	 * @param msg Logging string.
	 * @param t Throwable is an exception or other object containing
	 * strack trace information relative to the source code location
	 * calling the logger method.
	 */
	public static void error(Object obj, String msg, Throwable t) {
		if (isErrorEnabled(obj)) {
			getLoggerInst(obj).error(msg, t);
		}
	}

	/**
	 * Log an warning message.
	 * @param obj
	 * @param msg Logging string.
	 */
	public static void warn(Object obj, String msg) {
		if (isWarnEnabled(obj)) {
			getLoggerInst(obj).warn(msg);
		}
	}

	/**
	 * Log an warning message with multi-args support.
	 * @param obj Object is a class or an instance of a class from
	 * within which this method is being called.
	 * @param format String that has placeholders for diff variables that need to be substituted.
	 * However in logging placeholders MUST be empty braces without any numbers. 
	 * @param argArray Optional series of variables
	 */
	public static void warn(Object obj, String format, Object... argArray) {
		if (isWarnEnabled(obj)) {
			getLoggerInst(obj).warn(format, argArray);
		}
	}

	/**
	 * Log an warning message.
	 * @param obj
	 * @param msg Logging string.
	 * @param t Throwable is an exception or other object containing
	 * strack trace information relative to the source code location
	 * calling the logger method.
	 */
	public static void warn(Object obj, String msg, Throwable t) {
		if (isWarnEnabled(obj)) {
			getLoggerInst(obj).warn(msg, t);
		}
	}

	/**
	 * Trace is richer logging info ( as compared to debug info) 
	 * if you are trying to diagnose a problem. You can turn on/off
	 * debug and trace level log statements separately.
	 * @param obj Object is a class or an instance of a class from
	 * within which this method is being called.
	 * @param msg Logging string.
	 */
	public static void trace(Object obj, String msg) {
		if (isTraceEnabled(obj)) {
			getLoggerInst(obj).trace(msg);
		}
	}
	
	/**
	 * Trace is richer logging info ( as compared to debug info) 
	 * if you are trying to diagnose a problem. You can turn on/off
	 * debug and trace level log statements separately.
	 * @param obj
	 * @param format String that has placeholders for diff variables that need to be substituted.
	 * However in logging placeholders MUST be empty braces without any numbers. 
	 * @param argArray Optional series of variables
	 */
	public static void trace(Object obj, String format, Object... argArray) {
		if (isTraceEnabled(obj)) {
			getLoggerInst(obj).trace(format, argArray);
		}
	}

	/**
	 * Trace is richer logging info ( as compared to debug info) 
	 * if you are trying to diagnose a problem. You can turn on/off
	 * debug and trace level log statements separately.
	 * @param obj Object is a class or an instance of a class from
	 * within which this method is being called.
	 * @param msg Logging string.
	 * @param t Throwable to log with the message.
	 */
	public static void trace(Object obj, String msg, Throwable t) {
		if (isTraceEnabled(obj)) {
			getLoggerInst(obj).trace(msg, t);
		}
	}

	/**
	 * Log an debug message 
	 * @param obj Object is a class or an instance of a class from
	 * within which this method is being called.
	 * @param msg Logging string.
	 */
	public static void debug(Object obj, String msg) {
		if (isDebugEnabled(obj)) {
			getLoggerInst(obj).debug(msg);
		}
	}

	/**
	 * Log an debug message with multi-args support.
	 * @param obj Object is a class or an instance of a class from
	 * within which this method is being called.
	 * @param format String that has placeholders for diff variables that need to be substituted.
	 * However in logging placeholders MUST be empty braces without any numbers. 
	 * @param argArray Optional series of variables
	 */
	public static void debug(Object obj, String format, Object... argArray) {
		if (isDebugEnabled(obj)) {
			getLoggerInst(obj).debug(format, argArray);
		}
	}

	/** 
	 * Log the localized message and the exception details. 
	 * This is far better than logging the bare stack trace.
	 * We assume the person doing exception handling wants to 
	 * capture the relevant info in the exception.
	 * Exception consumers wont be in thrilled to handle a stack trace in the error response strings.
	 * @param obj Object is a class or an instance of a class from
	 * within which this method is being called.
	 * @param t Throwable to log.
	 */
	public static void errorExceptionStack(Object obj, Throwable t) {
		if (isErrorEnabled(obj)) {
			// The localized message of the throwable becomes the log message, which may be null.
			getLoggerInst(obj).error(t.getLocalizedMessage(), t);
		}
	}

	/** 
	 * Log a debug message with the exception details. 
	 * @param obj Object is a class or an instance of a class from
	 * within which this method is being called.
	 * @param msg Logging string.
	 * @param t Throwable to log with the message.
	 */
	public static void debug(Object obj, String msg, Throwable t) {
		if (isDebugEnabled(obj)) {
			getLoggerInst(obj).debug(msg, t);
		}
	}

	/**
	 * Log an informational message
	 * @param obj Object is a class or an instance of a class from
	 * within which this method is being called.
	 * @param msg Logging string.
	 */
	public static void info(Object obj, String msg) {
		if (isInfoEnabled(obj)) {
			getLoggerInst(obj).info(msg);
		}
	}

	/**
	 * Log an informational message with multi-args support.
	 * @param obj Object is a class or an instance of a class from
	 * within which this method is being called.
	 * @param format String that has placeholders for diff variables that need to be substituted.
	 * However in logging placeholders MUST be empty braces without any numbers. 
	 * @param argArray Optional series of variables
	 */
	public static void info(Object obj, String format, Object... argArray) {
		if (isInfoEnabled(obj)) {
			getLoggerInst(obj).info(format, argArray);
		}
	}

	/**
	 * Log an info message 
	 * @param obj Object is a class or an instance of a class from
	 * within which this method is being called.
	 * @param msg Logging string.
	 * @param t Throwable is an exception or other object containing
	 * strack trace information relative to the source code location
	 * calling the logger method.
	 */
	public static void info(Object obj, String msg, Throwable t) {
		if (isInfoEnabled(obj)) {
			getLoggerInst(obj).info(msg, t);
		}
	}
}
