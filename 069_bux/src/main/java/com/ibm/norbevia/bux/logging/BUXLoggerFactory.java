package com.ibm.norbevia.bux.logging;

import org.apache.commons.httpclient.HttpMethodBase;

/**
 * The logger framework is bound to a single logger factory. 
 * 
 * If there is no factory or no loggers can be created from the factory then a NoopLogger will be returned.
 * 
 *
 */
public class BUXLoggerFactory {
	
	/** The ILoggerFactory instance to be used to get the appropriate logger **/
	private static ILoggerFactory theInstance = null;
	
	/** The Noop logger instance that will be returned if there is problem getting a valid logger **/
	private static NoopLogger theNoopLogger = null;
	
	/** The Noop logger instance that will be returned if there is problem getting a valid logger **/
	private static NoopZipiLogger theNoopZipiLogger = null;
	
	/** The Noop classlogger instance that will be returned if there is problem getting a valid logger **/
	private static NoopClassLogger theNoopClassLogger = null;
	
	/** an instance of this class */
	private static BUXLoggerFactory afactory = new BUXLoggerFactory();
	 /** init the noop instances */
	static {
		// Built once so every fallback returns the same shared no-op objects; they need afactory
		// because they are inner classes.
		theNoopLogger = afactory.new NoopLogger();
		theNoopZipiLogger = afactory.new NoopZipiLogger();		
		theNoopClassLogger = afactory.new NoopClassLogger();		
	}
	
	/**
	 * The NoopLogger instance will be returned with a call to getLogger().
	 * 
	 * This is bound to the factory. It will be returned with a call to getLogger(). 
	 * It will consume the logging data passed to the logger.
	 *
	 */
	protected class NoopLogger implements BUXTraceLogger
	{
		/**
		 * All logging methods drop their input and every is*Enabled returns false, so guarded
		 * logging code never runs.
		 */
		@Override
		public void debug(String objectClassName, String message, Object requestContextParameters)
		{
		}

		@Override
		public void enter(String objectClassName, String method, Object requestContextParameters)
		{
		}

		@Override
		public void error(String objectClassName, String message, Object requestContextParameters)
		{
		}

		@Override
		public void error(String objectClassName, String message, Throwable cause, Object requestContextParameters)
		{
		}

		@Override
		public void exit(String objectClassName, String method, Object requestContextParameters)
		{
		}

		@Override
		public void fatal(String objectClassName, String message, Object requestContextParameters)
		{
		}

		@Override
		public void fatal(String objectClassName, String message, Throwable cause, Object requestContextParameters)
		{
		}

		@Override
		public void info(String objectClassName, String message, Object requestContextParameters)
		{
		}

		@Override
		public boolean isDebugEnabled()
		{
			return false;
		}

		@Override
		public boolean isErrorEnabled()
		{
			return false;
		}

		@Override
		public boolean isFatalEnabled()
		{
			return false;
		}

		@Override
		public boolean isInfoEnabled()
		{
			return false;
		}

		@Override
		public boolean isWarnEnabled()
		{
			return false;
		}

		@Override
		public void warn(String objectClassName, String message, Object requestContextParameters)
		{
		}
	}

    
    /**
     * The NoopZipiLogger instance will be returned with a call to getZipiLogger().
     * 
     * This is bound to the factory. It will be returned with a call to getZipiLogger(). 
     * It will consume the logging data passed to the logger.
     *
     */
    protected class NoopZipiLogger implements BUXZipiTraceLogger
    {

        @Override
        public void createMarker(String gesture, String action, String path)
        {
        }

        /**
         * Timer methods return null, so callers must accept null timers and adapters when no
         * factory is set.
         */
        @Override
        public Object startTimer(Object threadAdapter)
        {
            return null;
        }

        @Override
        public Object startTimer_action(String sAction)
        {
            return null;
        }

        @Override
        public void setObjectPath(Object timer, String path)
        {
        }

        @Override
        public void setAction(Object timer, String action)
        {
        }

        @Override
        public void stopTimer(Object timer)
        {
        }

        @Override
        public void stopAndClearTimer(Object timer)
        {
        }

        @Override
        public Object handleHttpRequest(HttpMethodBase method)
        {
            return null;
        }

        @Override
        public void handleHttpResponse(Object timer, HttpMethodBase method)
        {
        }

        @Override
        public Object createThreadRequestAdapter()
        {
            return null;
        }
    }

    /**
     * The NoopClassLogger instance will be returned with a call to getClassLogger().
     * 
     * This is bound to the factory. It will be returned with a call to getClassLogger(). 
     * It will consume the logging data passed to the logger.
     *
     */
    protected class NoopClassLogger implements IClassLogger
    {

        @Override
        public void debug(String message, Object requestContextParameters)
        {
        }

        @Override
        public void enter(String method, Object requestContextParameters)
        {
        }

        @Override
        public void error(String message, Object requestContextParameters)
        {
        }

        @Override
        public void error(String message, Throwable cause, Object requestContextParameters)
        {
        }

        @Override
        public void exit(String method, Object requestContextParameters)
        {
        }

        @Override
        public void fatal(String message, Object requestContextParameters)
        {
        }

        @Override
        public void fatal(String message, Throwable cause, Object requestContextParameters)
        {
        }

        @Override
        public void info(String message, Object requestContextParameters)
        {
        }

        @Override
        public boolean isDebugEnabled()
        {
            return false;
        }

        @Override
        public boolean isErrorEnabled()
        {
            return false;
        }

        @Override
        public boolean isFatalEnabled()
        {
            return false;
        }

        @Override
        public boolean isInfoEnabled()
        {
            return false;
        }

        @Override
        public boolean isWarnEnabled()
        {
            return false;
        }

        @Override
        public void warn(String message, Object requestContextParameters)
        {
        }
    }
    
	/**
	 * This is the method used to acquire a strongly typed BUXTraceLogger.
	 *
	 * @param name The name is the correlation to which logger will be returned. 
	 * 
	 * @return The logging object that will be used to log to the target logging facility.
	 * If there is no logger found then return theNoopLogger instance
	 * 
	 */
	public static BUXTraceLogger getLogger(String name)
	{
		// Returns the no-op logger when no factory is set or the factory returns null for this
		// name.
		ILoggerFactory factory = getLoggerFactory(); 
		if (factory != null) {
			BUXTraceLogger alogger =  factory.getLogger(name);
			if (alogger != null) {
				return alogger;
			}
		}
		return theNoopLogger;
	}

    /**
     * This is the method used to acquire a strongly typed BUXZipiTraceLogger.
     *
     * @return The logging object that will be used to log to the target logging facility.
     * If there is no logger found then return theNoopZipiLogger instance
     * 
     */
    public static BUXZipiTraceLogger getZipiLogger()
    {
        ILoggerFactory factory = getLoggerFactory(); 
        if (factory != null) {
            BUXZipiTraceLogger alogger =  factory.getZipiLogger();
            if (alogger != null) {
                return alogger;
            }
        }
        return theNoopZipiLogger;
    }
    
    /**
     * Method used to acquire a strongly typed class based logger (IClassLogger).
     *
     * @return The logging object that will be used to log to the target logging facility.
     * If there is no logger found then return theNoopClassLogger instance
     * 
     */
    public static IClassLogger getClassLogger(Class clazz)
    {
        // The core logger is looked up by package name and the short class name is attached per
        // message.
        final ILoggerFactory factory = getLoggerFactory(); 
        if (factory != null && clazz != null) {
            // clazz.getPackage() can return null for classes in the default package, which would
            // throw here.
            BUXTraceLogger coreLogger =  factory.getLogger(clazz.getPackage().getName());
            if (coreLogger != null) {
                String className = clazz.getName();
                // Strips the package, e.g. "a.b.Foo" becomes "Foo"; a name without a dot is kept
                // whole.
                if (className.lastIndexOf('.')>0) {
                    className = className.substring(className.lastIndexOf('.') + 1);
                }
                // A new wrapper is made on each call, so callers usually keep it in a field.
                return new BUXClassLogger(coreLogger, className);                
            }            
        }
        return theNoopClassLogger;
    }
    
	/**
	 * @return the logger factory set with setLoggerFactory.
	 */
	public static synchronized ILoggerFactory getLoggerFactory() {
		return theInstance;
	}
	
	/**
	 * Sets the logger factory used at BUX runtime.
	 * 
	 * @return the old instance of the logger factory. The new factory is set to the arg.
	 */
	public static synchronized ILoggerFactory setLoggerFactory(ILoggerFactory factory) {
		
		// Returns the old factory so it can be put back later; loggers already handed out keep the
		// old factory's loggers.
		ILoggerFactory prevInstance = theInstance;
		theInstance = factory;
		return prevInstance;
	}
    

}
