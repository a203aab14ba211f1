/*
 * Forwards launcher messages to a logger shared by all instances, plain messages at debug level
 * and messages with a throwable at error level. The first constructor call given a non-null
 * factory installs that logger. Later constructions leave it unchanged until resetLogger clears
 * it, and while it is null, both log methods do nothing.
 */
package com.ibm.norbevia.bux.buxservice;

import com.ibm.norbevia.bux.osgibridge.delegate.Logger;
import com.ibm.norbevia.bux.osgibridge.delegate.LoggerFactory;
import com.ibm.norbevia.bux.osgibridge.handler.LauncherContext;

/**
 * Sets the launcher log.
 * 
 */
public class LauncherContextImpl
implements LauncherContext
{
	private static Logger logger;
	
	public LauncherContextImpl(LoggerFactory theLoggerFactory)
	{
		if(null != theLoggerFactory &&
		   null == logger)
		{
			logger = theLoggerFactory.getLogger(LauncherContextImpl.class.getName());
		}
	}
	
	/**
     * {@inheritDoc}
     */
	public void log(String message)
	{	
		if(null != logger)
		{
			logger.debug(LauncherContextImpl.class.getName(), 
					 message, null);
		}
	}

	/**
     * {@inheritDoc}
     */
	public void log(String message , 
					Throwable throwable) 
	{
		if(null != logger)
		{
			logger.error(LauncherContextImpl.class.getName(), 
					message, 
					throwable,
                    null);
		}
	}
	
	/**
     * Clears the shared logger.
     */
	public static void resetLogger()
	{
	    // After this, the next constructor call with a non-null factory installs a fresh logger.
	    logger = null;
	}
}
