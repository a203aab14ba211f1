/*
 * Writes a pair of performance records through the framework typed logger. logEnter builds an
 * indication stamped with the component ID, build number and the context's request, session, step
 * and hop-count values. It logs the indication with status ENTER, turns on its resource counters
 * and returns it as an opaque handle. logExit takes that handle back, turns the counters off, sets
 * status EXIT and logs the same object again. The handle from logEnter must be passed to logExit
 * for the exit record to appear.
 */
package com.ibm.norbevia.camaaa.internal.common.logging;

import com.norbevia.cclcorej.util.CCLResourceCounterSet;
import com.norbevia.indications.LogPerfIndication;
import com.norbevia.indications.LogTypedLogger;

/**
 * Performance logging. Calls the framework provided logger to perform this task.
 */

public class PerfLoggerImpl implements PerfLogger {

    private final LogTypedLogger logger;

    /**
     * Constructor.
     *
     * @param theTypedLogger the TypeLogger to perform the logging.
     */
    public PerfLoggerImpl(LogTypedLogger theTypedLogger) {
        logger = theTypedLogger;
    }

    /**
     * @see PerfLogger#getLogData()
     */
    @Override
    public LogData getLogData() {
        return new LogDataImpl();
    }

    /**
     * Builds a performance indication for the component and log context.
     */
    private LogPerfIndication getLogPerfIndication(LogContext theLogContext, Component theComponent) {
        // Each indication gets its own counter set, so overlapping enter and exit pairs do not
        // share counters.
        LogPerfIndication indication = new LogPerfIndication(
            theComponent.getID(),
            theComponent.getBuildNumber(),
            new CCLResourceCounterSet());

        if (indication != null) {
            indication.setRequestID(theLogContext.getRequestContext());
            indication.setSessionID(theLogContext.getSessionContext());
            indication.setStepID(theLogContext.getStepContext());
            // The log context and its hop count are dereferenced here without checks, so neither
            // may be null.
            indication.setSubRequestID(theLogContext.getHopCount().toString());
        }

        return indication;
    }

    /**
     * Is the logger enabled?
     */
    @Override
    public boolean isEnabled(int theLevel) {
        return logger.isEnabled(theLevel);
    }

    /**
     * Start logging the performance information.
     */
    @Override
    public Object logEnter(LogContext theLogContext, Component theComponent,
                int theLevel, String theClassID, String theMethodID, String theSequenceID, LogData theLogData) {
        LogPerfIndication indication = getLogPerfIndication(theLogContext, theComponent);

        if (indication != null) {
            indication.setLevel(theLevel);
            indication.setClassId(theClassID);
            indication.setMethodId(theMethodID);
            indication.setSequenceId(theSequenceID);
            indication.setStatus("ENTER");//$NON-NLS-1$

            // Log whatever context we can.
            //
            indication.setSessionID(theLogContext.getSessionContext());
            indication.setRequestID(theLogContext.getRequestContext());
            indication.setSubRequestID(theLogContext.getHopCount().toString());

            // Absent log data is recorded as a null value rather than as text.
            String logData = null;
            if (theLogData != null) {
                logData =  theLogData.toString();
            }
            indication.setLogData(logData);
            logger.log(indication);
            // Counting starts only after the ENTER record has been written.
            indication.getCCLRCS().enableResourceCounter();
        }

        return indication;
    }

    /**
     * Finally after Enter has been called--log the exit.
     */
    @Override
    public void logExit(Object theLogIndication, LogData theLogData) {
        // A null or foreign handle fails this test, so nothing is logged for it.
        if (!(theLogIndication instanceof LogPerfIndication)) {
            return; // not an indication returned by logEnter
        }

        LogPerfIndication indication = (LogPerfIndication) theLogIndication;
        if (indication != null) {
            // Counting stops before the EXIT record is written. The instance logged at entry is
            // reused, so it keeps its ids, level, class, method and sequence values.
            indication.getCCLRCS().disableResourceCounter();
            indication.setStatus("EXIT");//$NON-NLS-1$

            String logData = null;
            if (theLogData != null) {
                logData = theLogData.toString();
            }

            indication.setLogData(logData);
            logger.log(indication);
        }
    }
}
