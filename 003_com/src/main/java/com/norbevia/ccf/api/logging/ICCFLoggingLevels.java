package com.norbevia.ccf.api.logging;

/**
 * The different log levels available.
 *
 */
public interface ICCFLoggingLevels
{
	/**
	 * Error log level
	 */
	public final static int ERROR = 1;

	/**
	 * Warning log level
	 */
	public final static int WARNING = 2;

	/**
	 * Info log level
	 */
	public final static int INFO = 3;

	/**
	 * Debug log level
	 */
	public final static int DEBUG = 4;
}
