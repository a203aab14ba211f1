package com.ibm.norbevia.bux.buxservice.logging;

import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.Logger;
import com.ibm.norbevia.bux.osgibridge.delegate.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * The class is responsible for providing an IPF instance available to BUX code as a factory that returns
 * IPF based Logger. The logger can be used to log messages based on error level and the severity in which
 * the event occurs.
 * </p>
 * 
 * 
 */
public class IPFTraceLoggerFactory extends IPFBase implements LoggerFactory
{

    // builtin constants
    private static final String TRACE_BUX = "Trace.BUX"; // $NON-NLS-1$

    /**
     * Names under this prefix are used as given rather than placed under the BUX trace category.
     */
    private static final String REQUESTFLOW = "com.ibm.norbevia.requestflow"; //$NON-NLS-1$

    /** This member holds the Logger object references indexed by the domain */
    private Map<String, Logger> categoryTraceLoggers;

    private static IPFTraceLoggerFactory theLogger = null;

    /**
     * Not synchronized, so concurrent first calls can create separate factories.
     */
    public static IPFTraceLoggerFactory getInstance()
    {
        if (null == theLogger)
        {
            theLogger = new IPFTraceLoggerFactory();
        }
        return theLogger;
    }

    /**
     * Constructor
     */
    protected IPFTraceLoggerFactory()
    {
        init();
    }

    /** Initialize the <code>IPFTraceLogger</code> */
    protected void init()
    {
        // Creates the base category logger up front.
        categoryTraceLoggers = new HashMap<String, Logger>();
        // create our builtin loggers with default values
        getLogger("");
    }

    @Override
    public Logger getLogger(String loggerName)
    {
        Logger logger = null;
        String name = loggerName;

        if (null == name)
        {
            name = TRACE_BUX;
        }
        else if ("".equals(name)) // $NON-NLS-1$
        {
            name = TRACE_BUX;
        }
        else if (name.startsWith(REQUESTFLOW))
        {
            name = loggerName;
        }
        else
        {
            // Other names become children, e.g. "x" resolves to "Trace.BUX.x".
            name = TRACE_BUX + DOT + name;
        }

        // Lookup and insert share one lock so each name maps to a single logger.
        synchronized (categoryTraceLoggers)
        {

            logger = (categoryTraceLoggers).get(name);
            if (null == logger)
            {
                //  Create the logger if needed.                 
                LogTypedLogger theTraceLogger = LogTypedLogger
                        .getInstance(name, LogTraceIndication.class);
                logger = createTraceLogger (name, theTraceLogger);
                (categoryTraceLoggers).put(name, logger);
            }            
        }
        return logger;
    }    

    protected Logger createTraceLogger (String name, LogTypedLogger theTraceLogger){
    	return new IPFTraceLogger (name,theTraceLogger);
    }
}
