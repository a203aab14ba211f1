package com.ibm.norbevia.bux.logging;

/**
 * A strongly type audit logger factory
 * 
 * This interface defines FACTORY operations or functions that should be used to create strongly typed audit loggers.
 * 
 */
public interface IAuditLoggerFactory
{

	/**
	 * Return a named instance of an audit logger.
	 * 
	 * A default name is supported with an empty string above. Named loggers are used to separate target log targets.
	 * 
	 * @param name The name is the correlation to which logger will be returned. 
	 * The is almost always an empty string (default).
	 * 
	 * @return The instance of the BUXAuditLogger
	 *  
	 */
	public BUXAuditLogger getAuditLogger(String name);
	
}
