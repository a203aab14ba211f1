package com.ibm.norbevia.bux.logging;

/**
 * Defines a logger factory that may be set at BUX runtime
 * 
 * This interface defines FACTORY operations or functions that should be used to create loggers.
 * 
 *
 */
public interface ILoggerFactory {
	
	/**
	 * Return a named instance of a logger.
	 * 
	 * A default name is supported with an empty string above. Named loggers are used to separate target log targets.
	 * 
	 * @param name The name is the correlation to which logger will be returned. 
	 * The is almost always an empty string (default).
	 * 
	 * @return The logging object that will be used to log to the target logging facility.
	 * 
	 */
	public BUXTraceLogger getLogger(String name);

    /**
     * Returns an instance of Zipi Logger.
     * 
     * @return The logging object that will be used to log timings to the target logging facility.
     * 
     */
    public BUXZipiTraceLogger getZipiLogger();
	
}
