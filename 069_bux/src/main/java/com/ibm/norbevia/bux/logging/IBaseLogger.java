package com.ibm.norbevia.bux.logging;

/**
 * An interface defining general methods for loggers.
 * 
 */
public interface IBaseLogger {

	/**
	 * Lets callers skip building messages for levels that are off.
	 */
	public boolean isFatalEnabled();

	public boolean isErrorEnabled();

	public boolean isWarnEnabled();

	public boolean isInfoEnabled();

	public boolean isDebugEnabled();

}
