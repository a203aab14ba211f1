/*
 * Lazily creates one shared factory, which builds one ZipiTraceLogger in its private constructor,
 * so every getLogger call returns that same logger instance.
 */
package com.ibm.norbevia.bux.buxservice.logging;

import com.ibm.norbevia.bux.osgibridge.delegate.PerformanceIndicatorLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.PerformanceIndicatorLoggerFactory;

public class ZipiTraceLoggerFactory implements PerformanceIndicatorLoggerFactory
{
    private static ZipiTraceLoggerFactory instance;
    
    /**
     * The method is synchronized so concurrent first calls cannot create two factories.
     */
    public synchronized static ZipiTraceLoggerFactory getInstance()
    {
        if (instance == null)
        {
            instance = new ZipiTraceLoggerFactory();
        }
        return instance;
    }
    
    private ZipiTraceLogger zipiLogger; 
    
    private ZipiTraceLoggerFactory()
    {
        zipiLogger = new ZipiTraceLogger();
    }
    
    public PerformanceIndicatorLogger getLogger()
    {
        return zipiLogger;
    }
}
