package com.norbevia.ccf.core.logging;

import com.norbevia.ccf.api.logging.ICCFLogging;
import com.norbevia.ccf.api.logging.ICCFLoggingLevels;

import org.apache.log4j.Priority;

/**
 * This is the factory class to create a logger.
 *
 */
public class LogFactory
{
	/**
	 * Logger backed by log4j
	 */
	static class Logger implements ICCFLogging
	{
		private org.apache.log4j.Logger _logger;
		
		public Logger (String name)
		{
			_logger = org.apache.log4j.Logger.getLogger(name);
		}
		
		/* (non-Javadoc)
		 * @see com.norbevia.ccf.api.logging.ICCFLogging#isEnabled(int)
		 */
		public boolean isEnabled (int iLogLevel)
		{
			boolean bEnabled = false;
			
			// Unknown levels match no case, so they report false rather than falling back to debug
			// as log() does.
			switch (iLogLevel)
			{
				case ICCFLoggingLevels.ERROR:
					bEnabled = _logger.isEnabledFor(Priority.ERROR);
					break;
				case ICCFLoggingLevels.WARNING:
					bEnabled = _logger.isEnabledFor(Priority.WARN);
					break;
				case ICCFLoggingLevels.INFO:
					bEnabled = _logger.isEnabledFor(Priority.INFO);
					break;
				case ICCFLoggingLevels.DEBUG:
					bEnabled = _logger.isEnabledFor(Priority.DEBUG);
					break;
			}
			
			return bEnabled;
		}

		/* (non-Javadoc)
		 * @see com.norbevia.ccf.api.logging.ICCFLogging#log(int, java.lang.String)
		 */
		public void log (int iLogLevel, String sMsgText)
		{
			switch (iLogLevel)
			{
				case ICCFLoggingLevels.ERROR:
					_logger.error(sMsgText);
					break;
				case ICCFLoggingLevels.WARNING:
					_logger.warn(sMsgText);
					break;
				case ICCFLoggingLevels.INFO:
					_logger.info(sMsgText);
					break;
				// Any level other than the three above, including unknown values, is logged at
				// debug.
				default:
					_logger.debug(sMsgText);
					break;
			}
		}
		
		/* (non-Javadoc)
		 * @see com.norbevia.ccf.api.logging.ICCFLogging#log(int, java.lang.String, java.lang.Throwable)
		 */
		public void log (int iLogLevel, String sMsgText, Throwable th)
		{
			switch (iLogLevel)
			{
				case ICCFLoggingLevels.ERROR:
					_logger.error(sMsgText, th);
					break;
				case ICCFLoggingLevels.WARNING:
					_logger.warn(sMsgText, th);
					break;
				case ICCFLoggingLevels.INFO:
					_logger.info(sMsgText, th);
					break;
				// As in the two-argument form, unrecognised levels fall through to debug.
				default:
					_logger.debug(sMsgText, th);
					break;
			}
		}
	}
	
	/**
	 * Get a logger reference for a specific name
	 * 
	 * @param name
	 * @return instance of a loger
	 */
	public static ICCFLogging getLogger (String name)
	{
		// A new wrapper is built per call; log4j returns the same underlying logger for the same
		// name.
		return new Logger(name);
	}
		
	/**
	 * Get logger reference for a specific class
	 * 
	 * @param clazz
	 * @return instance of a loger
	 */
	public static ICCFLogging getLogger (Class clazz)
	{
		// The logger name is the fully qualified class name, so log4j category configuration
		// applies by package.
		return getLogger(clazz.getName());
	}
}
