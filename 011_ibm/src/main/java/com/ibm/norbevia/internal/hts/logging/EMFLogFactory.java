package com.ibm.norbevia.internal.hts.logging;

import org.apache.logging.log4j.LogManager;

/**
 * Factory for retrieving loggers backed by log4j.
 *
 */
public class EMFLogFactory {

    /**
     * Returns a logger with the specified name.
     * 
     * @param name Name of the logger
     * 
     * @return Instance of the logger
     */
    public static IEMFLogger getLogger(String name) {
        return new Logger(name);
    }
    
    
    /**
     * Returns a logger with the specified class.
     * @param clazz the class whose name is used for the logger
     * @return Instance of the logger
     */
    public static IEMFLogger getLogger(Class clazz) {
        // The class name is used as the logger name, so this matches getLogger(String) for that
        // name.
        return getLogger(clazz.getName());
    }
    
    
    /**
     * Unlike EMFDefaultLogger, unknown levels here fall through to debug instead of being dropped.
     */
    static class Logger implements IEMFLogger {
    	
    	private org.apache.logging.log4j.Logger _logger;

        public Logger(String name){
            _logger = LogManager.getLogger(name);
        }
        
        @Override
        public void log(int iLogLevel, String sMsgText) {
            switch (iLogLevel) {
                // ERROR, WARNING and INFO resolve through IEMFLogger, which extends IEMFLogLevels.
                case ERROR:
                    _logger.error(sMsgText);
                    break;
                case WARNING:
                    _logger.warn(sMsgText);
                    break;
                case INFO:
                    _logger.info(sMsgText);
                    break;
                default:
                    _logger.debug(sMsgText);
                    break;
            }
            
        }

        @Override
        public void log(int iLogLevel, String sMsgText, Throwable t) {
            switch (iLogLevel) {
                case ERROR:
                    _logger.error(sMsgText, t);
                    break;
                case WARNING:
                    _logger.warn(sMsgText, t);
                    break;
                case INFO:
                    _logger.info(sMsgText, t);
                    break;
                default:
                    _logger.debug(sMsgText, t);
                    break;
            }
        }  
    }
}
