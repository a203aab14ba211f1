package com.ibm.norbevia.bux.buxservice.logging;

import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestContextParameters;
import com.ibm.norbevia.bux.osgibridge.delegate.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This class is the IPF based logger that the BUX server uses to write messages to the IPF Trace Logs.
 * 
 * 
 */
public class IPFTraceLogger implements Logger
{

    /**
     * The resolved category name this logger was created under.
     */
    private String name;

    // If the TraceLogger has null value,
    // there is no need to continue logging to the IPF.
    private LogTypedLogger traceLogger = null;

    private static final String EXIT_TAG = "[EXIT] ";
    private static final String METHOD_SCOPE = "::";

    private static final String ENTER_TAG = "[ENTER] ";
    private static final String PREFIX_DEBUG = "[DEBUG] ";
    private static final String PREFIX_INFO = "[INFO] ";
    private static final String PREFIX_WARN = "[WARN] ";
    private static final String PREFIX_FATAL = "[FATAL] ";
    private static final String PREFIX_ERROR = "[ERROR] ";
    private static final String STACKTRACE = "\nStacktrace: ";
    private static final String HYPHEN = " - ";

    private static final String COMPONENT_BUX = "BUX "; //$NON-NLS-1$

    /**
     * Trace records always carry build 1 instead of the number read from the version file.
     */
    private static final int BUILDNUM = 1;

    public IPFTraceLogger(String category, LogTypedLogger theTraceLogger)
    {
        name = category;
        traceLogger = theTraceLogger;
    }
    
    /**
     * @return Returns the name.
     */
    public String getName()
    {
        return name;
    }


    @Override
    public void debug(String objectClassName, String message, BiBusRequestContextParameters requestContextParameters)
    {
        if (isDebugLogLevelEnabled())
        {
            // Debug records use action 11; enter and exit use actions 5 and 6.
            logTrace(10000, objectClassName,
                    getDebugMessage(objectClassName, message, null), (byte) 11, requestContextParameters);
        }
    }

    public void enter(String objectClassName, String method, BiBusRequestContextParameters requestContextParameters)
    {
        if (isDebugLogLevelEnabled())
        {
            logTrace(10000, objectClassName,
                    (ENTER_TAG + objectClassName + METHOD_SCOPE + method),
                    (byte) 5, requestContextParameters);
        }
    }

    @Override
    public void error(String objectClassName, String message, BiBusRequestContextParameters requestContextParameters)
    {
        if (isErrorLogLevelEnabled())
        {
            logTrace(40000, objectClassName,
                    getErrorMessage(objectClassName, message, null), (byte) 11,
                    requestContextParameters);
        }

    }

    @Override
    public void error(String objectClassName, String message, Throwable cause, BiBusRequestContextParameters requestContextParameters)
    {
        if (isErrorLogLevelEnabled())
        {
            logTrace(40000, objectClassName,
                    getErrorMessage(objectClassName, message, cause), (byte) 11,
                    requestContextParameters);
        }
    }

    public void exit(String objectClassName, String method, BiBusRequestContextParameters requestContextParameters)
    {
        if (isDebugLogLevelEnabled())
        {
            logTrace(10000, objectClassName,
                    (EXIT_TAG + objectClassName + METHOD_SCOPE + method),
                    (byte) 6, requestContextParameters);
        }
    }

    public void fatal(String objectClassName, String message, BiBusRequestContextParameters requestContextParameters)
    {
        if (isFatalLogLevelEnabled())
        {
            logTrace(50000, objectClassName,
                    getFatalMessage(objectClassName, message, null), (byte) 11,
                    requestContextParameters);
        }
    }

    public void fatal(String objectClassName, String message, Throwable cause, BiBusRequestContextParameters requestContextParameters)
    {
        if (isFatalLogLevelEnabled())
        {
            logTrace(50000, objectClassName,
                    getFatalMessage(objectClassName, message, cause), (byte) 11,
                    requestContextParameters);
        }
    }

    @Override
    public void info(String objectClassName, String message, BiBusRequestContextParameters requestContextParameters)
    {
        if (isInfoLogLevelEnabled())
        {
            logTrace(20000, objectClassName,
                    getInfoMessage(objectClassName, message, null), (byte) 11, requestContextParameters);
        }
    }

    /**
     * A null trace logger makes every level report disabled, so the logging methods never reach
     * performTraceLog.
     */
    public boolean isDebugLogLevelEnabled()
    {
        boolean returnValue = true;

        // if the trace logger is null or the logging level is not DEBUG, just return false.
        if (isTraceLoggerNull() || (!traceLogger.isEnabled(10000)))
        {
            returnValue = false;
        }

        return returnValue;
    }

    public boolean isErrorLogLevelEnabled()
    {
        // if the trace logger is null or the logging level is not ERROR, just return false.
        if (isTraceLoggerNull() || (!traceLogger.isEnabled(40000)))
        {
            return false;
        }

        return true;

    }

    public boolean isFatalLogLevelEnabled()
    {
        // if the trace logger is null or the logging level is not FATAL, just return false.
        if (isTraceLoggerNull() || (!traceLogger.isEnabled(50000)))
        {
            return false;
        }

        return true;
    }

    public boolean isInfoLogLevelEnabled()
    {
        // if the trace logger is null or the logging level is not INFORMATION, just return false.
        if (isTraceLoggerNull() || (!traceLogger.isEnabled(20000)))
        {
            return false;
        }

        return true;
    }

    public boolean isWarnLogLevelEnabled()
    {
        // if the trace logger is null or the logging level is not WARNING, just return false.
        if (isTraceLoggerNull() || (!traceLogger.isEnabled(30000)))
        {
            return false;
        }

        return true;
    }

    @Override
    public void warn(String objectClassName, String message, BiBusRequestContextParameters requestContextParameters)
    {
        if (isWarnLogLevelEnabled())
        {
            logTrace(30000, objectClassName, getWarnMessage(objectClassName, message, null),
                    (byte) 11, requestContextParameters);
        }
    }

    /**
     * This returns true if the trace logger is null.
     */
    private boolean isTraceLoggerNull()
    {
        return (null == traceLogger);
    }

    private void setDispatcherRelatedFields(LogTraceIndication aind, BiBusRequestContextParameters requestContextParameters)
    {
        String sessionID = null;
        String requestID = null;

        // Without request context parameters the session and request IDs are left null.
        if (null != requestContextParameters)
        {
            sessionID = requestContextParameters.getSessionID();
            requestID = requestContextParameters.getRequestID();
        }

        aind.setSessionID(sessionID);
        aind.setRequestID(requestID);
    }

    /*
     * This method is to serve as a convenience method for creating a trace log initiator and perform a log to
     * the IPF.
     */
    private void logTrace(int level, String objectClassName, String message, byte action, BiBusRequestContextParameters requestContextParameters)
    {

        LogTraceIndication aind = new LogTraceIndication(COMPONENT_BUX, BUILDNUM);

        // A null class name falls back to the component name as the object.
        aind.setObject((null != objectClassName) ? objectClassName : COMPONENT_BUX);
        aind.setAction(action);
        aind.setLevel(level);
        aind.setMessage(message);

        // set the related parameters for the requestContextParameters.
        setDispatcherRelatedFields(aind, requestContextParameters);

        performTraceLog(aind);
    }

    /*
     * This method is called to construct a error message.
     */
    private String getErrorMessage(String className, String message, Throwable cause)
    {
        return getMessage(PREFIX_ERROR, className, message, cause);
    }

    /*
     * This method is called to construct a fatal message.
     */
    private String getFatalMessage(String className, String message, Throwable cause)
    {
        return getMessage(PREFIX_FATAL, className, message, cause);
    }

    /*
     * This method is called to construct an warning message.
     */
    private String getWarnMessage(String className, String message, Throwable cause)
    {

        return getMessage(PREFIX_WARN, className, message, cause);
    }

    /*
     * This method is called to construct an info message.
     */
    private String getInfoMessage(String className, String message, Throwable cause)
    {

        return getMessage(PREFIX_INFO, className, message, cause);
    }

    /*
     * This method is called to construct a debug message.
     */
    private String getDebugMessage(String className, String message, Throwable cause)
    {

        return getMessage(PREFIX_DEBUG, className, message, cause);
    }

    /**
     * This method combines all of the message parameters into one formatted string.
     * 
     * @param prefix
     * @param className
     * @param message
     * @param cause
     * @return
     */
    private String getMessage(String prefix, String className, String message, Throwable cause)
    {

        // The writer captures the stack trace text; it is closed in finally even if building the
        // message fails.
        StringWriter tmp = new StringWriter();
        PrintWriter pwrt = new PrintWriter(tmp);
        StringBuffer tracemsg = new StringBuffer();
        try
        {
            // If we are called with a Throwable, then we need to return the stack trace also.
            if (null != cause)
            {
                cause.printStackTrace(pwrt);
            }

            // Gives, e.g., "[ERROR] Foo - msg", followed by the stack trace when a cause is given.
            tracemsg.append(prefix).append(className).append(HYPHEN).append(message);
            if (null != cause)
            {
                tracemsg.append(STACKTRACE).append(tmp.toString());
            }
        }
        finally
        {
            pwrt.close();
        }

        return tracemsg.toString();

    }

    /**
     * Callers only reach this after a level check, which guarantees the trace logger is not null.
     */
    protected void performTraceLog(LogTraceIndication aind)
    {
        // Logs the Trace record to the BUX IPF
        traceLogger.log(aind);
    }

}
