/*
 * Wraps a log4j Logger behind IEMFLogger. Each call converts an IEMFLogLevels integer into a log4j
 * Level and then passes the call on unchanged.
 */
package com.ibm.norbevia.internal.hts.logging;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * The default implemention wrapping around log4j
 */
public class EMFDefaultLogger implements IEMFLogger {

	/**
	 * The underlying log4j logger
	 */
    private final Logger logger;
    
    /**
     * Creates the logger
     * 
     * @param inLogger The log4j logger
     */
	public EMFDefaultLogger(Logger inLogger) {
		logger = inLogger;
	}

    public boolean isEnabled(int level) {
        return logger.isEnabled(translateTo(level));
    }

    @Override
    public void log(int logLevel, String text) {
        logger.log(translateTo(logLevel), text);
    }

    @Override
    public void log(int logLevel, String text, Throwable th) {
        logger.log(translateTo(logLevel), text, th);
    }

    /**
     * Only the values 1 to 4 map to real levels. Any other int, for example 0 or 5, becomes
     * Level.OFF. The default is listed first, but the cases still match by value.
     */
    private Level translateTo(int logLevel){
        switch(logLevel){
            default:
                return Level.OFF;                    
            case IEMFLogLevels.ERROR:
                return Level.ERROR;
            case IEMFLogLevels.WARNING:
                return Level.WARN;                             
            case IEMFLogLevels.INFO:
                return Level.INFO;
            case IEMFLogLevels.DEBUG:             
                return Level.DEBUG;                    
        }
    }
}
