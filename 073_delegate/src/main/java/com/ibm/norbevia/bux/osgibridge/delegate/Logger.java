package com.ibm.norbevia.bux.osgibridge.delegate;

/**
 * This interface encapsulates the logging methods for different logging levels
 * 
 */

public interface Logger {
	
	/**
	 * @return boolean if fatal log level is enabled
	 */
	public boolean isFatalLogLevelEnabled();

	/**
	 * @return boolean if error log level is enabled
	 */
	public boolean isErrorLogLevelEnabled();

	/**
	 * @return boolean if warn log level is enabled
	 */
	public boolean isWarnLogLevelEnabled();

	/**
	 * @return boolean if info log level is enabled
	 */
	public boolean isInfoLogLevelEnabled();

	/**
	 * @return boolean if debug log level is enabled
	 */
	public boolean isDebugLogLevelEnabled();

	/**
	 * Log message with a minimum level of fatal.
	 * @param id message ID
	 * @param msg Message
	 * @param rcp BiBusRequestContextParameters
	 */
	public void fatal(String id, String msg, BiBusRequestContextParameters rcp);

	/**
	 * Log message with a minimum level of fatal.
	 * @param id message ID
	 * @param msg Message
	 * @param throwable Exception
	 * @param rcp BiBusRequestContextParameters
	 */
	public void fatal(String id, String msg, Throwable throwable, BiBusRequestContextParameters rcp);

	/**
	 * Log message with a minimum level of error.
	 * @param id message ID
	 * @param msg Message
	 * @param rcp BiBusRequestContextParameters
	 */
	public void error(String id, String msg, BiBusRequestContextParameters rcp);

	/**
	 * Log message with a minimum level of error.
	 * @param id message ID
	 * @param msg Message
	 * @param throwable Exception
	 * @param rcp BiBusRequestContextParameters
	 */
	public void error(String id, String msg, Throwable throwable, BiBusRequestContextParameters rcp);

	/**
	 * Log message with a minimum level of warn.
	 * @param id message ID
	 * @param msg String
	 * @param rcp BiBusRequestContextParameters
	 */
	public void warn(String id, String msg, BiBusRequestContextParameters rcp);

	/**
	 * Log message with minimum level of information.  
	 * @param id message ID
	 * @param msg String
	 * @param rcp BiBusRequestContextParameters
	 */
	public void info(String id, String msg, BiBusRequestContextParameters rcp);

	/**
	 * Log message with a minimum level of debug.
	 * @param id message ID
	 * @param msg String
	 * @param rcp BiBusRequestContextParameters
	 */
	public void debug(String id, String msg, BiBusRequestContextParameters rcp);

	/**
	 * Enter the component methond. Log a debug level message.
	 * @param component  Component name.
	 * @param method   Method name.
	 * @param rcp BiBusRequestContextParameters
	 */
	public void enter(String component, String method, BiBusRequestContextParameters rcp);

	/**
	 * Exit the component method. Log a debug level message.
	 * @param component  Component name.
	 * @param method  Method name.
	 * @param rcp BiBusRequestContextParameters
	 */
	public void exit(String component, String method, BiBusRequestContextParameters rcp);
}
