package com.norbevia.ccf.api.logging;

/**
 * 
 * Logger that is used for framework.
 *
 */
public interface ICCFLogging extends ICCFLoggingLevels
{
	/**
	 * Is this logging level enabled
	 * 
	 * @param iLogLevel
	 * @return true if the log level is enabled
	 */
	public boolean isEnabled (int iLogLevel);

	/**
	 * General logging message.
	 * 
	 * @param iLogLevel
	 * @param sMsgText
	 */
	public void log (int iLogLevel, String sMsgText);
	
	/**
	 * Thowable object logging method
	 * 
	 * @param iLogLevel
	 * @param sMsgText
	 * @param th
	 */
	public void log (int iLogLevel, String sMsgText, Throwable th);
}
