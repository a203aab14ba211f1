package com.ibm.norbevia.bux.logging;

/**
 * The factory to return audit logger.
 * 
 * If there is no factory or no audit loggers can be created from the factory then a NoopAuditLogger will be returned.
 * 
 *
 */
public class BUXAuditLoggerFactory
{
	/** The IAuditLoggerFactory instance to be used to get the appropriate audit logger **/
	private static IAuditLoggerFactory theInstance = null;
	
	/** The Noop audit logger instance that will be returned if there is problem getting a valid logger **/
	private static NoopAuditLogger theNoopLogger = null;
	
	/** an instance of this class */
	private static BUXAuditLoggerFactory afactory = new BUXAuditLoggerFactory();
	 /** init the noop instance */
	static { theNoopLogger = afactory.new NoopAuditLogger(); }
	
	/**
	 * The NoopAuditLogger will be returned with a call to getAuditLogger().
	 * 
	 * This is bound to the factory. It will be returned with a call to getAuditLogger(). 
	 * It will consume the logging data passed to the logger.
	 *
	 */
	protected class NoopAuditLogger implements BUXAuditLogger
	{

		/**
		 * Every method discards its input, and isAuditLoggingEnabled always returns false so
		 * callers skip building details.
		 */
		public void auditLogDetailed(BUXLogBaseDetails data, String functionName,
				String functionReturnValue, Object requestContextParameters)
		{
		}

		public void auditLogRequestLevelEvent(BUXLogDetails data, Object requestContextParameters)
		{
		}

		public void auditLogSystemEvent(BUXLogDetails data, Object requestContextParameters)
		{
		}

		public boolean isAuditLoggingEnabled(BUXLogAuditLevel loggingLevel)
		{
			return false;
		}

		@Override
		public void auditLogException(BUXLogDetails data, Throwable exception, String logMessage,
				Object requestContextParameters)
		{
		}

		@Override
		public void auditLogException(BUXLogDetails data, Throwable exception, Object requestContextParameters)
		{
		}
		
	}

	/**
	 * This is the method used to acquire a strongly typed audit logger.
	 *
	 * @param name The name is the correlation to which audit logger will be returned. 
	 *  Normally the name should not be set or left blank.
	 *
	 * @return the BUXAuditLogger that will be used to log strongly typed data to the target audit logger.
	 * If there is no audit logger factory the method will return a NoopAuditLogger.
	 * 
	 */
	public static BUXAuditLogger getAuditLogger(String name)
	{
		// Like the no-argument overload, a null from the factory falls back to the
		// noop logger.
		IAuditLoggerFactory factory = getLoggerFactory();
		if (factory != null) {
			BUXAuditLogger alogger = factory.getAuditLogger(name);
			if (alogger != null)
				return alogger;
		}
		return theNoopLogger;
	}

	/**
	 * This is the method used to acquire a strongly typed audit logger.
	 * 
	 * This will always get the default logger.
	 *
	 * @return the BUXAuditLogger that will be used to log strongly typed data to the target audit logger.
	 * If there is no audit logger found the method will return a NoopAuditLogger.
	 * 
	 */
	public static BUXAuditLogger getAuditLogger()
	{
		// The empty name selects the factory's default audit logger.
		return getAuditLogger("");
	}

	/**
	 * @return the logger factory set with setLoggerFactory.
	 */
	public static synchronized IAuditLoggerFactory getLoggerFactory() {
		return theInstance;
	}
	
	/**
	 * @return the old instance of the logger factory. The new factory is set to the arg.
	 */
	public static synchronized IAuditLoggerFactory setLoggerFactory(IAuditLoggerFactory factory) 
	{
		// Swaps the factory under the class lock and returns the old one so a caller can restore
		// it.
		IAuditLoggerFactory prevInstance = theInstance;
		theInstance = factory;
		return prevInstance;
	}
}
