/*
 * Runs a service call inside a trace timer. call() starts the timer from this instance's request
 * adapter, tags it with the action and path, then runs the subclass's callImpl. The timer is
 * stopped in a finally block, so it is stopped even when callImpl throws.
 */
package com.ibm.norbevia.bux.service.main;

import com.ibm.norbevia.bux.logging.BUXLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXZipiTraceLogger;

import java.util.concurrent.Callable;

/**
 * Wrapper class enabling us to manage BUX service calls.
 *
 * @param <T> type of value returned by concrete call
 */
public abstract class BUXCallable<T> implements Callable<T> {
     private static final BUXZipiTraceLogger zipiTraceLogger = BUXLoggerFactory.getZipiLogger();
     private Object threadAdapter = zipiTraceLogger.createThreadRequestAdapter();
     private String sAction;
     private String sPath;
     private Object timer;
    public BUXCallable(String sAct,String sPth,boolean isTimerNeeded) {
        sAction = sAct;
        sPath= sPth;
    }
    /**
     * Before call() runs, timer is still null, so the path is only stored here and is applied once
     * the timer starts.
     */
    public void updateZipiObjectPath(String sPth) {
        sPath= sPth;
        if (sPath != null && timer != null) {
           zipiTraceLogger.setObjectPath(timer, sPath);
        }       
        
    }
    public abstract T callImpl() throws Exception;
    @Override
    public final T call() throws Exception {
        timer =  zipiTraceLogger.startTimer(threadAdapter);
         
        // startTimer can return null, and then tagging is skipped while callImpl still runs.
        if (timer != null) {
            if (sAction != null) {
                zipiTraceLogger.setAction(timer,sAction);
            }
            if (sPath != null) {
                zipiTraceLogger.setObjectPath(timer,sPath);
            }
        }
        try {
            return callImpl();
        } finally {
            zipiTraceLogger.stopAndClearTimer(timer);            
        }        
    }
}
