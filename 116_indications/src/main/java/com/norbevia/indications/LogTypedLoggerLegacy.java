/*
 * A log4j Logger subclass whose loggers take typed ILogIndication messages and log each one at the
 * indication's own level. The static getters first rewrite names that start with "Audit" so they
 * include a service name. They then fetch the logger from log4j's hierarchy using the static
 * factory. When neither configuration check holds, they give an Audit logger with no level a
 * default level taken from the service configuration. getInstanceBeWithFactory can also bind the
 * logger to the interface found for a base class; once bound, baseMessageType is the filter that
 * isEnabled, log and logTrace apply to every message.
 */
package com.norbevia.indications;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

/**
 * Log4j logger that logs typed ILogIndication messages.
 */
public class LogTypedLoggerLegacy extends Logger {
	
	/**
	 * Null until getInstanceBeWithFactory binds it; while null, acceptedMessageType falls back to
	 * ILogIndication, so loggers obtained only through getLoggerBe or getLoggerLegacy accept any
	 * indication.
	 */
	protected Class<?> baseMessageType = null;
	
	/**
	 * Passed to Logger.getLogger, which log4j uses to create the logger the first time a name is
	 * requested; later requests for the same name return the existing logger.
	 */
	protected static final LogTypedFactory factory = new LogTypedFactory();
	
	protected LogTypedLoggerLegacy(String name) {
		super(name);
	}
	
    public static LogTypedLoggerLegacy getInstance(String name, Class<?> base)
    {
      return LogTypedLoggerLegacy.getInstanceBe(name, base);
    }

    /**
     * Goes through getLoggerBeWithFactory, so unlike getInstance this never binds a message type.
     */
    public static LogTypedLoggerLegacy getLoggerLegacy(String name)
    {
      return LogTypedLoggerLegacy.getLoggerBeWithFactory(name, factory);
    }

	public static LogTypedLoggerLegacy getInstanceBe(String name, Class<?> base)
	{
		return getInstanceBeWithFactory(name, base, factory);
	}
	
	/**
	 * getInterfaces lists only the interfaces named in this class's own implements clause, in
	 * order, so inherited interfaces are ignored and a class that declares none gives null.
	 */
	protected static Class<?> getFirstDeclaredInterface(Class<?> indClass) {
		Class<?> firstInterface = null;
		Class<?>[] allInterfaces = indClass.getInterfaces();
		if (null != allInterfaces && 0 != allInterfaces.length) {
			firstInterface = allInterfaces[0];
		}
		return firstInterface;
	}
	
	/**
	 * getILogInterface keeps climbing while this holds, so the walk stops at a missing interface,
	 * at Object, or at ILogIndication itself.
	 */
	protected static boolean isValidILogIndicationInterface(Class<?> iLogInterface,
			  Class<?> testInterface) {
		boolean isInterface = null != testInterface;
		boolean isNotObjectClass = Object.class != testInterface;
		boolean isNotILogInterface = iLogInterface != testInterface;
		return isInterface && isNotObjectClass && isNotILogInterface;
	}

	/**
	 * Each pass looks at the first declared interface of indClass and, while it is still valid,
	 * moves up to the superclass. Example: class B extends A implements Foo, where A implements
	 * ILogIndication; Foo is valid, so the walk moves to A and stops on ILogIndication. A class
	 * that declares no interface stops the walk at once with null.
	 */
	protected static Class<?> getILogInterface(Class<?> iLogInd) {
			Class<?> indClass = iLogInd;
			Class<?> indInterface;
			Class<?> iLogInterface = ILogIndication.class;
			for (indInterface = getFirstDeclaredInterface(indClass);
				 isValidILogIndicationInterface(iLogInterface, indInterface);
				 indInterface = getFirstDeclaredInterface(indClass)) {
					indClass = indClass.getSuperclass();
			}
			return indInterface;
	}

	public static LogTypedLoggerLegacy getInstanceBeWithFactory(String name, 
																Class<?> base, 
														        LoggerFactory newFactory) 
	{
		// Index 0 is the name looked up in log4j; index 1 is the service name used for the level
		// lookup, left empty for bare "Audit" and for names outside Audit.
		String[] loggerName = new String[2];
		
		if(name.equals("Audit") || !name.startsWith("Audit")){
			loggerName[0]=name;
			loggerName[1]="";
		}else {
			getLoggerNameWithServiceName(name, loggerName);
		}
		
		Logger logger = Logger.getLogger(loggerName[0], newFactory);
		LogTypedLoggerLegacy typedLogger = null;
		
		/*
		 * If the logger is not a LogTypedLoggerLegacy, or no interface
		 * can be found for the base, null is returned.
		 */
		try {
			// If this name already exists in the hierarchy as a plain Logger, the cast fails and
			// the caller gets null before any level is touched.
			typedLogger = (LogTypedLoggerLegacy) logger;
		} catch (java.lang.ClassCastException e) {
			return null;
		}
		Class<?> baseInterface = getILogInterface(base);
		
		if (null == baseInterface) {
			return null;
		}
		
		// A logger already bound to another message type is not returned.
		if (typedLogger.baseMessageType == null) {
			// The first successful call binds the type; later calls with the same interface get
			// the same logger back.
			typedLogger.baseMessageType = baseInterface;
		} else if (baseInterface != typedLogger.baseMessageType) {
			return null;
		}
		
		// Only Audit loggers without their own level get a default, so a level set by
		// configuration or by an earlier call is kept.
		if (LogFileWatchdog.m_ipfConfigFileExists == false && LogIPFControl.isInitUsingConfigFile() == false){
			  
            if ((logger.getLevel() == null) && (name.startsWith("Audit"))) { 
				  
				// indexOf > 0 only needs "3rdparty" to appear after the first character, which any
				// match does in a name that starts with "Audit".
				if (name.indexOf("3rdparty")>0) {
					if (LogIPFConfigure.isNativeQueryEnabled()){
						logger.setLevel(org.apache.log4j.Level.DEBUG);
					} else {
						logger.setLevel(org.apache.log4j.Level.OFF);
					}
				} else { //if the logger name is <<Audit.component.xx>>
					String tmpLevel="";
					// loggerName[1] is empty for bare "Audit", so the service lookup then runs
					// with an empty name.
					tmpLevel = LogIPFConfigure.getServiceLevel(loggerName[1]);
					// Example: with service level "trace", "Audit.X.Request" is turned OFF, while
					// "Audit.X.Data" gets the converted trace level.
					if (name.toLowerCase().indexOf("request") > 0) {
						if (tmpLevel.equalsIgnoreCase("trace")){ 
							logger.setLevel(org.apache.log4j.Level.OFF);
						} else { 
							logger.setLevel(LogIPFConfigure.convertIPFBeLevelToLog4jLevel(tmpLevel));
						}
					} else {
						logger.setLevel(LogIPFConfigure.convertIPFBeLevelToLog4jLevel(tmpLevel));
					}
				} 
			}
		}
		
		// The cast cannot fail here because the same object already passed the cast above.
		return (LogTypedLoggerLegacy) logger;
	}
	
	public static LogTypedLoggerLegacy getLoggerBe(String name) 
	{
		return getLoggerBeWithFactory(name, factory);
	}
		
	/**
	 * Same renaming and default-level steps as getInstanceBeWithFactory, but with no message-type
	 * binding and an instanceof test in place of the caught cast.
	 */
	public static LogTypedLoggerLegacy getLoggerBeWithFactory(String name, 
															  LoggerFactory newFactory) 
	{
		String[] loggerName = new String[2];
		
		if(name.equals("Audit") || !name.startsWith("Audit")){
			loggerName[0]=name;
			loggerName[1]="";
		}else {
			getLoggerNameWithServiceName(name, loggerName);
		}
		
		Logger logger = Logger.getLogger(loggerName[0], newFactory);
		
		if (!(logger instanceof LogTypedLoggerLegacy)) {
			return null;
		}
		
		if (LogFileWatchdog.m_ipfConfigFileExists == false && LogIPFControl.isInitUsingConfigFile() == false){  
	       if ((logger.getLevel() == null) && (name.startsWith("Audit"))) { 
				if (name.indexOf("3rdparty")>0) {
					if (LogIPFConfigure.isNativeQueryEnabled()){
						logger.setLevel(org.apache.log4j.Level.DEBUG);
					} else {
						logger.setLevel(org.apache.log4j.Level.OFF);
					}
				} else {
					String tmpLevel="";
					tmpLevel = LogIPFConfigure.getServiceLevel(loggerName[1]);
                    if (name.toLowerCase().indexOf("request") > 0) {
						if (tmpLevel.equalsIgnoreCase("trace")){
							logger.setLevel(org.apache.log4j.Level.OFF);
						} else {
							logger.setLevel(LogIPFConfigure.convertIPFBeLevelToLog4jLevel(tmpLevel));
						}
					} else {
						logger.setLevel(LogIPFConfigure.convertIPFBeLevelToLog4jLevel(tmpLevel));
					}
				}
			}
		}
		
		return (LogTypedLoggerLegacy) logger;
	}
	
	/**
	 * The bound message type; with no message type bound, any ILogIndication is accepted.
	 */
	private Class<?> acceptedMessageType() {
		return (null != baseMessageType) ? baseMessageType : ILogIndication.class;
	}
	
	/*
	 * This function return whether logging level is enabled which is
	 * the same as log4j's.  Just use standard isEnabledFor().
	 */
	
	public boolean isEnabled(Object o) {
		// Objects that are not of the accepted message type count as disabled.
		if (acceptedMessageType().isInstance(o)) {
			// Level.toLevel(int) turns a value that is not a known log4j level into DEBUG.
			org.apache.log4j.Level level = Level.toLevel(((ILogIndication) o).getLevel());
			
			return super.isEnabledFor(level);
		}
		
		return false;
	}
	
	public boolean isEnabled(int detail) {
    	org.apache.log4j.Level level = org.apache.log4j.Level.toLevel(detail);
    	
    	return super.isEnabledFor(level);
	}
	
	public void log(Object message) {
		// Messages of any other type are dropped without reaching log4j.
		if (acceptedMessageType().isInstance(message)) {
			ILogIndication ind = (ILogIndication) message;
			
			// If the flag is already set, the time is refreshed; otherwise only the flag is set,
			// so the indication keeps its current time and the next log call refreshes it.
			if (ind.isTimeStampedControlledByIPF()) {
				ind.setTime();
			} else {
				ind.setTimeStampedControlledByIPF(true);
			}
			
			org.apache.log4j.Level level = Level.toLevel(ind.getLevel());
			
			// name is the logger name field inherited from log4j's Category, so the indication
			// carries the rewritten name.
			ind.setLoggerName(name);
			
			super.log(level, ind);
		}
	}	
	
	/**
	 * Same steps as log(Object), with the throwable passed on to log4j.
	 */
	public void logTrace(ILogTraceIndication ind, Throwable throwable) {
		if (acceptedMessageType().isInstance(ind)) {
			if (ind.isTimeStampedControlledByIPF()) {
				ind.setTime();
			} else {
				ind.setTimeStampedControlledByIPF(true);
			}
			
			org.apache.log4j.Level level = Level.toLevel(ind.getLevel());
			
			ind.setLoggerName(name);
			
			super.log(level, ind, throwable);
		}
	}
	
	/*
	 * Inserts the service name after the audit category; if the service
	 * name contains ';' the original name is kept.
	 */
	protected static void getLoggerNameWithServiceName(String name, String[] loggerName){
		String componentName="";
		String tempLoggerName="";
		// The longer prefixes come first because "Audit." matches all of them.
		String[] stdStr = {"Audit.RTUsage.", "Audit.Admin.", "Audit.Other.", "Audit."};
        
        int matchingCat = 0;
        for (int index = 0; index < 4; index++)
        {
            if (name.startsWith(stdStr[index]))
            {
                matchingCat = index;
                tempLoggerName = name.substring(stdStr[matchingCat].length());
                // Setting index to 4 ends the loop, so only the first matching prefix is used.
                index = 4; // stop at the first matching category
            }
        }
		
        // Example: "Audit.Admin.Orders.Create" gives tempLoggerName "Orders.Create" and component
        // "Orders"; if its service name is "Sales", the logger name becomes
        // "Audit.Admin.Sales.Orders.Create".
        int firstDot = tempLoggerName.indexOf(".");
        if(-1 == firstDot) {
        	componentName=tempLoggerName;
        }else {
        	componentName=tempLoggerName.substring(0, firstDot);
        }
        
        loggerName[1]=LogIPFConfigure.getServiceName(componentName);
		
        // A service name containing ';' leaves the logger name unchanged, but loggerName[1] still
        // carries it into the level lookup.
        if (-1 == loggerName[1].indexOf(';'))
        {
        	loggerName[0]=stdStr[matchingCat]+loggerName[1]+"."+tempLoggerName;
        } else {
        	loggerName[0]=name;
        }
	}
}
