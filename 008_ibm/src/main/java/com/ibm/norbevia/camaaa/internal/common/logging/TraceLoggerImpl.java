/*
 * Turns flow, parameter, result and control-point trace calls into trace indications written
 * through the framework typed logger. Every public trace method builds a fresh indication with
 * getLogTraceIndication, stamped with the component ID, build number and the log context's ids. It
 * then passes that indication to the private log method along with the level, an object name, a
 * fixed action code and an optional message. Flow calls use the module name as the object and send
 * no message. Parameter and result calls use the PARAMETER or RESULT constant with the LogData
 * text, and trace uses the control point name. The logger is the only state, so calls do not
 * affect one another.
 */
package com.ibm.norbevia.camaaa.internal.common.logging;

import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogTypedLogger;

/**
 * The implementation of TraceLogger.
 *
 */
public class TraceLoggerImpl implements TraceLogger {

    /**
     * Object name for indications from resultSend and resultReceive. PARAMETER below plays the
     * same role for parameterSend and parameterReceive.
     */
    final static String RESULT = "RESULT";

     final static String PARAMETER = "PARAMETER";

    private final LogTypedLogger logger;

    /**
     * The only constructor of TraceLogger.
     * @param theTypedLogger the logger used
     */
    public TraceLoggerImpl(LogTypedLogger theTypedLogger) {
        // The logger is used for every write and every level check made by this instance.
        logger = theTypedLogger;
    }


    /**
     * @see TraceLogger#call(LogContext, Component, int, String)
     */
    public void call(LogContext theLogContext, Component theComponent, int theLevel, String theModule) {

        // Action code 3, with the module name as the object and no message.
        LogTraceIndication indication = getLogTraceIndication(theLogContext, theComponent);

        if (indication != null) {
            log(indication, theLevel, theModule, (byte) 3, null);
        }
    }

    /**
     * Flow trace points.
     * @see TraceLogger#enter(LogContext, Component, int, String)
     */
    @Override
    public void enter(LogContext theLogContext, Component theComponent,
            int theLevel, String theModule) {

        // Uses action code 5, while exit below uses 6, so a matching pair shares a module name and
        // differs only in action.
        LogTraceIndication indication = getLogTraceIndication(theLogContext, theComponent);

        if (indication != null) {
            log(indication, theLevel, theModule, (byte) 5, null);
        }
    }

    /**
     * Flow trace points.
     * @see TraceLogger#exit(LogContext, Component, int, String)
     */
    @Override
    public void exit(LogContext theLogContext, Component theComponent, int theLevel, String theModule) {
        LogTraceIndication indication = getLogTraceIndication(theLogContext, theComponent);

        if (indication != null) {
            log(indication, theLevel, theModule, (byte) 6, null);
        }
    }

    /**
     * @see TraceLogger#getLogData()
     */
    @Override
    public LogData getLogData() {
        // Returns a new LogDataImpl on each call, so callers never share one.
        return new LogDataImpl();
    }

    /**
     * Builds a trace indication for the component and log context.
     */
    private LogTraceIndication getLogTraceIndication(LogContext theLogContext, Component theComponent) {
        // The log context and its hop count are dereferenced without checks, so neither may be
        // null. The hop count is stored in its string form.
        LogTraceIndication indication = new LogTraceIndication(theComponent.getID(), theComponent.getBuildNumber());

        if (indication != null) {
            indication.setRequestID(theLogContext.getRequestContext());
            indication.setSessionID(theLogContext.getSessionContext());
            indication.setStepID(theLogContext.getStepContext());
            indication.setSubRequestID(theLogContext.getHopCount().toString());
        }

        return indication;
    }

    /**
     * @see TraceLogger#isEnabled(int)
     */
    public boolean isEnabled(int theLevel) {
        return logger.isEnabled(theLevel);
    }

    /**
     * Actually write the log trace.
     *
     * @param theIndication    The log trace indication.
     * @param theLevel         The message level.
     * @param theObject        The object id.
     * @param theAction        The action id.
     * @param theMessage       The message.
     */
    private void log(LogTraceIndication theIndication, int theLevel,
            String theObject, byte theAction, String theMessage) {
        // All four fields are overwritten on the given indication, so callers need to set only the
        // ids beforehand.
        theIndication.setLevel(theLevel);
        theIndication.setObject(theObject);
        theIndication.setAction(theAction);
        theIndication.setMessage(theMessage);

        logger.log(theIndication);
    }

    /**
     * @see TraceLogger#parameterReceive(LogContext, Component, int, LogData)
     */
    public void parameterReceive(LogContext theLogContext, Component theComponent, int theLevel, LogData theLogData) {
        // Receive variants use action code 8 and send variants use code 7. Parameter and result
        // calls differ only in the object name. A null LogData gives a null message.
        LogTraceIndication indication = getLogTraceIndication(theLogContext, theComponent);

        if (indication != null) {
            String logData = null;
            if (theLogData != null) {
                logData =  theLogData.toString();
            }
            log(indication, theLevel, PARAMETER, (byte) 8, logData);
        }
    }

    /**
     * @see TraceLogger#parameterSend(LogContext, Component, int, LogData)
     */
    public void parameterSend(LogContext theLogContext, Component theComponent, int theLevel, LogData theLogData) {
        LogTraceIndication indication = getLogTraceIndication(theLogContext, theComponent);

        if (indication != null) {
            String logData = null;
            if (theLogData != null) {
                logData =  theLogData.toString();
            }
            log(indication, theLevel, PARAMETER, (byte) 7, logData);
        }
    }

    /**
     * @see TraceLogger#resultReceive(LogContext, Component, int, LogData)
     */
    @Override
    public void resultReceive(LogContext theLogContext, Component theComponent, int theLevel, LogData theLogData) {
        LogTraceIndication indication = getLogTraceIndication(theLogContext, theComponent);

        if (indication != null) {
            String logData = null;
            if (theLogData != null) {
                logData =  theLogData.toString();
            }
            log(indication, theLevel, RESULT, (byte) 8, logData);
        }
    }

    /**
     * @see TraceLogger#resultSend(LogContext, Component, int, LogData)
     */
    public void resultSend(LogContext theLogContext, Component theComponent, int theLevel, LogData theLogData) {
        // For example, resultSend writes object RESULT, action 7 and the LogData text.
        LogTraceIndication indication = getLogTraceIndication(theLogContext, theComponent);

        if (indication != null) {
            String logData = null;
            if (theLogData != null) {
                logData =  theLogData.toString();
            }
            log(indication, theLevel, RESULT, (byte) 7, logData);
        }
    }

    /**
     * @see TraceLogger#returnFrom(LogContext, Component, int, String)
     */
    public void returnFrom(LogContext theLogContext, Component theComponent, int theLevel, String theModule) {
        // Action code 4, built the same way as call, which uses code 3.
        LogTraceIndication indication = getLogTraceIndication(theLogContext, theComponent);

        if (indication != null) {
            log(indication, theLevel, theModule, (byte) 4, null);
        }

    }

    /**
     * Traces a specific control point.
     * @see TraceLogger#trace(LogContext, Component, int, String)
     */
    @Override
    public void trace(LogContext theLogContext, Component theComponent, int level, String theControlPoint) {
        // Action code 11 with no message. The overload below sends the same code with the LogData
        // text as the message.
        LogTraceIndication indication = getLogTraceIndication(theLogContext, theComponent);

        if (indication != null) {
            log(indication, level, theControlPoint, (byte) 11, null);
        }

    }


    /**
     * Traces a specific control point with log data.
     * @see TraceLogger#trace(LogContext, Component, int, String,
     *              LogData)
     */
     @Override
     public void trace(LogContext theLogContext, Component theComponent, int theLevel,
            String theControlPoint, LogData theLogData) {
        LogTraceIndication indication = getLogTraceIndication(theLogContext, theComponent);

        if (indication != null) {
            String logData = null;
            if (theLogData != null) {
                logData =  theLogData.toString();
            }
            log(indication, theLevel, theControlPoint, (byte) 11, logData);
        }

    }
}
