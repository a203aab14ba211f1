package com.ibm.norbevia.camaaa.internal.common.logging;

import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogTypedLogger;

/**
 * The Request Response Logger Implementation.
 *
 */
public class RequestResponseLoggerImpl implements RequestResponseLogger {

    /**
     * Every request and response trace is tagged with this object name.
     */
    private static final String CAM_SERVICE = "CAMAAASRVC"; //$NON-NLS-1$

    private final LogTypedLogger logger;

    /**
     * The only constructor of RequestResponseLoggerImpl.
     * @param theLogger the logger used
     */
    public RequestResponseLoggerImpl(LogTypedLogger theLogger) {
        logger = theLogger;
    }

    /**
     * Gets a LogData in order to write log information
     * @return LogData
     */
    public LogData getLogData() {
        return new LogDataImpl();
    }

    /**
     * True if the logger in insterested in events at the supplied theLevel
     * @param theLevel theLevel being set
     * @return true if the logger in insterested in events at the supplied theLevel, false otherwise.
     */
    public boolean isEnabled(int theLevel) {
        return logger.isEnabled(theLevel);
    }

    /**
     * Gets a log trace indication created via the supplied parameters
     * @param theLogContext the log context
     * @param theComponent the component
     * @param theLevel the desired log entry level
     * @return a log trace indication created via the supplied parameters
     */
    private LogTraceIndication getLogTraceIndication(LogContext theLogContext, Component theComponent,
            int theLevel) {
        // Unlike the trace and perf loggers, this tolerates a null log context and leaves the IDs
        // unset.
        LogTraceIndication indication = new LogTraceIndication(theComponent.getID(),
               theComponent.getBuildNumber());

        indication.setLevel(theLevel);
        indication.setObject(CAM_SERVICE);

        if (theLogContext != null) {
            indication.setRequestID(theLogContext.getRequestContext());
            indication.setSessionID(theLogContext.getSessionContext());
            indication.setStepID(theLogContext.getStepContext());
            indication.setSubRequestID(theLogContext.getHopCount().toString());
        }

        return indication;

    }

    /**
     * @see RequestResponseLogger#logRequest(LogContext, Component, int, String)
     */
    @Override
    public void logRequest(LogContext theLogContext, Component theComponent, int theLevel, String request) {
        LogTraceIndication indication = getLogTraceIndication(theLogContext, theComponent, theLevel);

        // Action 7 marks an outgoing request and 8 an incoming response, matching the send and
        // receive codes in TraceLoggerImpl.
        indication.setAction((byte) 7);
        indication.setMessage(request);

        logger.log(indication);
    }

    /**
     * @see RequestResponseLogger#logResponse(LogContext, Component, int, String)
     */
    @Override
    public void logResponse(LogContext theLogContext, Component theComponent, int theLevel, String response) {
        LogTraceIndication indication = getLogTraceIndication(theLogContext, theComponent, theLevel);

        indication.setAction((byte) 8);
        indication.setMessage(response);

        logger.log(indication);
    }
}
