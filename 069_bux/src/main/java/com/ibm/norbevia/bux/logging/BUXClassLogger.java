/*
 * Adapts a BUXTraceLogger to IClassLogger by holding a fixed class name and passing it as the
 * first argument of every log call, so callers need not repeat it. BUXLoggerFactory.getClassLogger
 * builds it from a logger fetched by the class's package name and the class's simple name. Level
 * checks take no class name and go straight to the wrapped logger, so all classes sharing that
 * logger see the same enabled levels.
 */
package com.ibm.norbevia.bux.logging;

/**
 * A class specific logger based on the underlying type of trace logger.
 * 
 */
public class BUXClassLogger implements IClassLogger
{
	
	/** log is the underlying logger object */
	private final BUXTraceLogger coreLogger;
	
	/** className is the name passed to the underlying logger with each message */
	private final String className;
	
	
	/**
	 * Neither argument is checked; a null coreLogger fails on the first call.
	 */
	public BUXClassLogger(BUXTraceLogger coreLogger, String name) 
	{
		this.coreLogger = coreLogger;		
		this.className = name;
	}
	
	@Override
	public void fatal(String message, Object requestContextParameters)
	{
		coreLogger.fatal(className, message, requestContextParameters);
	}

	/**
	 * The cause is forwarded unchanged; rendering it is left to the wrapped logger.
	 */
	@Override
	public void fatal(String message, Throwable cause, Object requestContextParameters)
	{
		coreLogger.fatal(className, message, cause, requestContextParameters);
	}

	@Override
	public void error(String message, Object requestContextParameters)
	{
		coreLogger.error(className, message, requestContextParameters);
	}

	@Override
	public void error(String message, Throwable cause, Object requestContextParameters)
	{
		coreLogger.error(className, message, cause, requestContextParameters);
	}

	@Override
	public void warn(String message, Object requestContextParameters)
	{
		coreLogger.warn(className, message, requestContextParameters);
	}

	@Override
	public void info(String message, Object requestContextParameters)
	{
		coreLogger.info(className, message, requestContextParameters);
	}


	@Override
	public void debug(String message, Object requestContextParameters)
	{
		coreLogger.debug(className, message, requestContextParameters);
	}

	/**
	 * enter and exit pass a method name where the other calls pass the message.
	 */
	@Override
	public void enter(String method, Object requestContextParameters)
	{
		coreLogger.enter(className, method, requestContextParameters);
	}

	@Override
	public void exit(String method, Object requestContextParameters)
	{
		coreLogger.exit(className, method, requestContextParameters);
	}

	@Override
	public boolean isDebugEnabled()
	{
		return coreLogger.isDebugEnabled();
	}

	@Override
	public boolean isErrorEnabled()
	{
		return coreLogger.isErrorEnabled();
	}

	@Override
	public boolean isFatalEnabled()
	{
		return coreLogger.isFatalEnabled();
	}

	@Override
	public boolean isInfoEnabled()
	{
		return coreLogger.isInfoEnabled();
	}

	@Override
	public boolean isWarnEnabled()
	{
		return coreLogger.isWarnEnabled();
	}

}
