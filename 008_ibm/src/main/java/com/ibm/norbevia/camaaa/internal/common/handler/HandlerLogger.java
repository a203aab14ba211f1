package com.ibm.norbevia.camaaa.internal.common.handler;

import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.common.MessageContextImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogData;
import com.ibm.norbevia.camaaa.internal.common.logging.Logger;
import com.ibm.norbevia.camaaa.internal.common.logging.TraceLoggerImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

/**
 * This class is used as a convenience wrapper calling the trace logging
 * methods as they are required by the Handler-related code. Namely, it logs
 * method enter, exit, exceptions and return values with information taken
 * from a MessageContext object. It keeps the current method name, so an
 * instance should not be shared between threads.
 */
public class HandlerLogger
{
    /**
     * The key under which the LogContext is kept in the local map of the
     * MessageContext.
     */
    final static String LOG_CONTEXT_KEY = "LogContext"; //$NON-NLS-1$

    /**
     * The TraceLoggerImpl to use to do logging operations.
     */
    private final TraceLoggerImpl traceLogger;

    /**
     * The current method.
     */
    private String methodName;

    /**
     * Constructs an instance using the given logger as a logging back-end.
     * 
     * @param theLogger the logger to write to
     */
    public HandlerLogger(final LogTypedLogger theLogger) {
        traceLogger = new TraceLoggerImpl(theLogger);  
        methodName = "unknown";
    }

    /**
     * Creates the LogData value from a MessageContext.
     *
     * @param theContext the MessageContext with the data
     * @return the new LogData
     */
    private LogData createLogData(MessageContext theContext) {
        LogData logData = traceLogger.getLogData();
        // The context is expected to be a MessageContextImpl, which can
        // fill in the log data.
        MessageContextImpl mc = (MessageContextImpl) theContext;
        mc.populateLogData(logData);
        return logData;
    }

    /**
     * Tests to see if this logger will actually do any logging.
     * 
     * @return true if it does something, false if it does nothing.
     */
    public boolean isEnabled() {
        return traceLogger.isEnabled(Logger.LEVEL3);
    }

    /**
     * Logs method enter.
     * 
     * @param theMethodName the current method.
     * @param theContext the MessageContext with the data
     */
    public void logEnter(String theMethodName, MessageContext theContext) {
        if (isEnabled()) {
            // The request context must be present under this key; otherwise getLogContext throws
            // NullPointerException. This lookup happens only when level 3 tracing is on.
            RequestContext context = (RequestContext) theContext
            .get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");
            // now we get the LogContext to insert stuff in the log
            LogContext logContext = context.getLogContext();
            // Keep it in the local map for the later log calls.
            theContext.putLocal(LOG_CONTEXT_KEY, logContext);
            // This is stored on the instance and read by logExit, so nested or concurrent use of
            // one instance reports the most recent enter name on exit.
            methodName = theMethodName;
            traceLogger.enter(logContext, ComponentImpl.getInstance(),
                    Logger.LEVEL3, methodName);
            // there is also the parameterReceive
            if (traceLogger.isEnabled(Logger.LEVEL5)) {
                LogData logData = createLogData(theContext);
                traceLogger.parameterReceive(logContext, ComponentImpl.
                        getInstance(), Logger.LEVEL5, logData);
            }
        }
    }

    /**
     * Logs the occurrence of an exception.
     * 
     * @param theException the exception to log
     * @param theContext the MessageContext with the calling method's information associated with
     * it.
     */
    public void logException(Exception theException, MessageContext theContext) {
        // This is gated on level 4 rather than isEnabled's level 3, so it can log even when enter
        // and exit are not logged.
        if (traceLogger.isEnabled(Logger.LEVEL4)) {
            LogContext logContext = (LogContext) 
            theContext.getLocal(LOG_CONTEXT_KEY);
            LogData logData = traceLogger.getLogData();
            logData.setException(theException);
            traceLogger.resultSend(logContext, ComponentImpl.getInstance(),
                    Logger.LEVEL4, logData);
        }
    }

    /**
     * Logs method exit.
     * 
     * @param theContext the MessageContext with the calling method's information associated with
     * it.
     */
    public void logExit(MessageContext theContext) {
        if (isEnabled()) {
            LogContext logContext = (LogContext) 
            theContext.getLocal(LOG_CONTEXT_KEY);
            // Parameters are sent before the exit record, mirroring logEnter, where the receive
            // record follows enter.
            if (traceLogger.isEnabled(Logger.LEVEL5)) {
                LogData logData = createLogData(theContext);
                traceLogger.parameterSend(logContext, ComponentImpl.
                        getInstance(), Logger.LEVEL5, logData);
            }
            traceLogger.exit(logContext, ComponentImpl.getInstance(),
                    Logger.LEVEL3, methodName);
        }
    }

    /**
     * Logs a value being returned to the caller.
     * 
     * @param theReturnValue the string value to send back
     * @param theContext the MessageContext with the calling method's information associated with
     * it.
     */
    public void logReturnValue(String theReturnValue, MessageContext theContext) {
        // The return value is logged as a result record at level 4, independent of the enter and
        // exit level.
        if (traceLogger.isEnabled(Logger.LEVEL4)) {
            LogContext logContext = (LogContext) 
            theContext.getLocal(LOG_CONTEXT_KEY);
            LogData logData = traceLogger.getLogData();
            logData.setReturnValue(theReturnValue);
            traceLogger.resultSend(logContext, ComponentImpl.getInstance(),
                    Logger.LEVEL4, logData);
        }
    }

}
