/*
 * Defines six numeric levels, from TRACE 0 to FATAL 5, and funnels every convenience method into
 * the two abstract log methods. A subclass implements only those two to decide whether and where a
 * message goes.
 */
package com.ibm.norbevia.tm1.javati.logging;

/**
 * Base logger with level constants and convenience methods for each level.
 */
public abstract class Logger {
	public static final int TRACE = 0;
	public static final int DEBUG = 1;
	public static final int INFO = 2;
	public static final int WARN = 3;
	public static final int ERROR = 4;
	public static final int FATAL = 5;
	
	public abstract void log(int level, String s);
	public abstract void log(int level, String s, Throwable t);
	/**
	 * Formats with String.format before logging, so the message is built even if the subclass then
	 * drops that level; a bad pattern throws IllegalFormatException here.
	 */
	public void logf(int level, String fmt, Object... params) {
		log(level, String.format(fmt, params));
	}
	
	///////////
	
	public void trace(String s) {log(TRACE, s);}
	public void trace(String s, Throwable t) {log(TRACE, s, t);}
	public void tracef(String fmt, Object... args) {logf(TRACE, fmt, args);}
	
	public void debug(String s) {log(DEBUG, s);}
	public void debug(String s, Throwable t) {log(DEBUG, s, t);}
	public void debugf(String fmt, Object... args) {logf(DEBUG, fmt, args);}
	
	public void info(String s) {log(INFO, s);}
	public void info(String s, Throwable t) {log(INFO, s, t);}
	public void infof(String fmt, Object... args) {logf(INFO, fmt, args);}
	
	public void warn(String s) {log(WARN, s);}
	public void warn(String s, Throwable t) {log(WARN, s, t);}
	public void warnf(String fmt, Object... args) {logf(WARN, fmt, args);}
	
	public void error(String s) {log(ERROR, s);}
	public void error(String s, Throwable t) {log(ERROR, s, t);}
	public void errorf(String fmt, Object... args) {logf(ERROR, fmt, args);}
	
	public void fatal(String s) {log(FATAL, s);}
	public void fatal(String s, Throwable t) {log(FATAL, s, t);}
	public void fatalf(String fmt, Object... args) {logf(FATAL, fmt, args);}
	
	///////////
	
	protected String describeLevel(int level) {
		// Maps a level to its name for output; values outside 0 to 5, such as -1 or 6, give
		// UNKNOWN rather than an error.
		switch(level) {
			case TRACE: return "TRACE";
			case DEBUG: return "DEBUG";
			case INFO: return "INFO";
			case WARN: return "WARN";
			case ERROR: return "ERROR";
			case FATAL: return "FATAL";
			default: return "UNKNOWN";
		}
	}
}
