/*
 * Funnels cache logging through one trace logger and optional debug logger, and times work through
 * named performance loggers. Each level method builds a prefixed message with a numeric level and
 * action code and passes it to one private log method, which emits a LogTraceIndication only if
 * the debug logger is enabled or the trace logger accepts that level. Timing has two tiers:
 * startOverallPerf and stopOverallPerf keep one open overall indication and counter set in
 * instance fields. startPerf measures only while that overall measurement is open, returning a
 * PerfData that stopPerf later completes.
 */
package com.ibm.norbevia.pdc.cache.internal.logging;

import com.norbevia.cclcorej.util.CCLResourceCounterSet;
import com.norbevia.indications.LogPerfIndication;
import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogTypedLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * 
 * Wrapper logging methods for integrated perf framework logging
 *
 */


public class IPFLogger 

{

	/**
	 * Passed as the version of every LogPerfIndication built here.
	 */
	private static final int CACHEVERSION = 1;
	/**
	 * This field and m_overallCntSet are set together by startOverallPerf and cleared together by
	 * stopOverallPerf; non-null means an overall measurement is open.
	 */
	private LogPerfIndication m_overallPerfIndication = null;
	private CCLResourceCounterSet m_overallCntSet = null;
	private LogTypedLogger m_traceLogger = null;
	/**
	 * Stays null until setDebugLogger is called, leaving the trace logger as the only sink.
	 */
	private DebugLogger m_debugLogger = null;
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static IPFLogger m_ipfLogger = null;
    protected static final String CACHECOMPONENT = "CACHE";

    public static IPFLogger getInstance()
    {
		if (m_ipfLogger == null)
			m_ipfLogger = new IPFLogger();
		return m_ipfLogger;
    }

    private IPFLogger()
    {
    	// Binds the trace logger named "Trace.CACHE.trace" for LogTraceIndication entries.
    	this(LogTypedLogger.getInstance("Trace." + CACHECOMPONENT + ".trace", LogTraceIndication.class));
    }


	/**
	 * Lets a subclass supply its own trace logger; if it passes null, isTraceLoggerNull stays true
	 * and only a debug logger can emit.
	 */
	protected IPFLogger(LogTypedLogger logger)
    {
		m_traceLogger = logger;
    }

    /**
     * Levels run from 50000 for fatal down by 10000 steps to 10000 for debug, and are checked
     * against the trace logger per call.
     */
    public void fatal( String message, String className )
    { 
    	log( "[FATAL] " + className + " - " + message, 50000, className ); 
    }

    public void fatal( String message, Throwable cause, String className )
    {
    	StringWriter tmp = new StringWriter();
		PrintWriter pwrt = new PrintWriter(tmp);
		// With a null cause the writer stays empty, so the message ends in "Stacktrace: " with
		// nothing after it.
		if (cause != null)
			cause.printStackTrace(pwrt);
    	
    	log( "[FATAL] " + className + " - " + message+ "\nStacktrace: " + tmp.toString(), 50000, className ); 
    }
    

    public void error( String message, String className )
    { 
    	log( "[ERROR] " + className + " - " + message, 40000, className ); 
    }

    public void error( String message, Throwable cause, String className )
    {
    	StringWriter tmp = new StringWriter();
		PrintWriter pwrt = new PrintWriter(tmp);
		if (cause != null)
			cause.printStackTrace(pwrt);
		StringBuffer tracemsg = new StringBuffer();
		tracemsg.append("[ERROR] ").append(className).append(" - ").append(message);
		tracemsg.append("\nStacktrace: ").append(tmp.toString());
    	log( tracemsg.toString(), 40000, className ); 
    }
    
    public void warn( String message, String className )
    { 
    	log( "[WARN] " + className + " - " + message, 30000, className ); 
    }

    public void info( String message, String className )
    { 
    	log( "[INFO] " + className + " - " + message, 20000, className ); 
    }
    
    public void debug( String message, String className )
    { 
    	log( "[DEBUG] " + className + " - " + message, 10000, className ); 
    }
    
    /**
     * Enter and exit share debug level 10000 but carry action codes 5 and 6; all other messages
     * get action 11 through the three-argument log.
     */
    public void enter(String method, String className) {
        log("[ENTER] " + className + "::" + method, 10000,
                className, (byte) 5);
    }

    public void exit(String method, String className) {
        log("[EXIT] " + className + "::" + method, 10000,
                className, (byte) 6);
    }    
    
    private void log( String tracemsg, int level, String className )
    { 
    	log(tracemsg, level, className, (byte) 11);
    }
    
    private void log( String tracemsg, int level, String className, byte action )
    { 
    	    // && binds tighter than ||, so this is (debug logger present and enabled) or (trace
    	    // logger present and accepting the level). If the trace logger accepts 20000 but not
    	    // 10000 and no debug logger is set, info builds an indication while debug returns
    	    // here.
    	    if (null != m_debugLogger && m_debugLogger.isDebugEnabled() || 
    	          (!isTraceLoggerNull() && m_traceLogger.isEnabled(level))) {
                LogTraceIndication indication = new LogTraceIndication(CACHECOMPONENT, 0);
                // Falls back to "CACHE" as the object when no class name is given.
                indication.setObject( null != className ? className : CACHECOMPONENT);
                indication.setAction(action);
                indication.setLevel(level);
                indication.setMessage(tracemsg);

                
                // The indication is built once and offered to both sinks, each of which checks its
                // own condition again.
                logTraceUsingDebugLogger(indication);
                // Re-checked because the indication may have been built only because the debug
                // logger is enabled.
                if (!isTraceLoggerNull() && m_traceLogger.isEnabled(level)) {
                    m_traceLogger.log(indication);
                }


            } else {
                return;
            }
    }
    
    /*
     * Writes the indication's time, logger name, thread id and message to the debug logger
     */
	private void logTraceUsingDebugLogger(LogTraceIndication indication) {
        if (null != m_debugLogger && m_debugLogger.isDebugEnabled()) {
            StringBuffer buffer = new StringBuffer();
            // Writes one tab-separated line: time, logger name, thread id, message.
            m_debugLogger.log(buffer.append(new Date(indication.getTime())).append("\t")
                    .append(indication.getLoggerName()).append("\t")
                    .append(indication.getThreadID()).append("\t")
                    .append(indication.getMessage()).append("\n").toString());
        }
        
    }
    
    public boolean isTraceLoggerNull() {
        return (null == m_traceLogger);
    }


	public void startOverallPerf(int iLevel, String sName, String sMessage )
    {
        LogTypedLogger arlog = getLogger( sName );
        // Returns without change when the named logger is missing or disabled at this level, or an
        // overall measurement is already open, so a second start never replaces the first.
        if (arlog == null || !arlog.isEnabled(iLevel) || m_overallPerfIndication != null || m_overallCntSet != null)
            return;

        m_overallCntSet = new CCLResourceCounterSet("Execution", null);
		m_overallPerfIndication = new LogPerfIndication(CACHECOMPONENT, CACHEVERSION, m_overallCntSet);
        m_overallPerfIndication.setLevel(iLevel);
        m_overallPerfIndication.setLogData(sMessage);
		m_overallPerfIndication.setStatus("BEGIN");
        // The counter is enabled before the BEGIN indication is logged.
        m_overallCntSet.enableResourceCounter();
        arlog.log(m_overallPerfIndication);
    }

    public void stopOverallPerf(int iLevel, String sName, String sMessage )
    {
        if (m_overallPerfIndication == null || m_overallCntSet == null)
            return;

        LogTypedLogger arlog = getLogger(sName);
        // If the level is disabled at stop time, this returns before the fields are cleared, so
        // the overall measurement stays open and later starts are ignored.
        if (arlog == null || !arlog.isEnabled(iLevel))
            return;

        m_overallCntSet.disableResourceCounter();
		m_overallPerfIndication.setStatus("FINISH");
        m_overallPerfIndication.setLogData(sMessage);
        arlog.log(m_overallPerfIndication);
        // Clearing both fields lets the next startOverallPerf begin and makes startPerf return
        // null until then.
        m_overallCntSet=null;
        m_overallPerfIndication=null;
    }

    public PerfData startPerf(int iLevel, String sName, String sMessage,
            String sStatus) {
        // Returns null when no overall measurement is open or the logger rejects the level;
        // stopPerf accepts null, so callers can pass the result straight back.
        if (m_overallPerfIndication == null)
            return null;

        LogTypedLogger arlog = getLogger(sName);
        if (arlog == null || !arlog.isEnabled(iLevel))
            return null;

        CCLResourceCounterSet curCntSet = new CCLResourceCounterSet(
                "Execution", null);

        curCntSet.enableResourceCounter();

        LogPerfIndication curPerfIndication = new LogPerfIndication(
                CACHECOMPONENT, CACHEVERSION, curCntSet);
        curPerfIndication.setLevel(iLevel);
        curPerfIndication.setLogData(sMessage);
        curPerfIndication.setStatus(sStatus);
        arlog.log(curPerfIndication);

        return new PerfData(iLevel, sName, curPerfIndication, curCntSet);
    }

    public void stopPerf(PerfData curPerfData, String sMessage, String sStatus) {

        if (curPerfData == null) {
            return;
        }

        // Looks the logger up again by the name stored in PerfData; if it now rejects the level,
        // nothing is logged and the counter is not disabled.
        LogTypedLogger arlog = getLogger(curPerfData.getName());
        if (arlog == null || !arlog.isEnabled(curPerfData.getLevel())) {
            return;
        }

        CCLResourceCounterSet curCntSet = curPerfData.getCntSet();
        curCntSet.disableResourceCounter();

        LogPerfIndication curPerfIndication = curPerfData
                .getPerfIndication();
        curPerfIndication.setLogData(sMessage);
        curPerfIndication.setStatus(sStatus);
        arlog.log(curPerfIndication);
    }

    protected LogTypedLogger getLogger(String name) {
        // Looks up a performance logger by name; all four timing methods use this, while trace
        // messages go only to m_traceLogger.
        return LogTypedLogger.getInstance(name, LogPerfIndication.class);

    }

    /**
     * Carries what startPerf set up so stopPerf can finish the same indication under the same
     * logger and level.
     */
    public static class PerfData{

		private LogPerfIndication m_perfIndication = null;
		private int m_iLevel = 0;
		private String m_sName = null;
		private CCLResourceCounterSet m_cntSet = null;

		public PerfData( int iLevel, String sName, LogPerfIndication perfIndication, CCLResourceCounterSet cntSet )
		{
			m_perfIndication = perfIndication;
			m_iLevel = iLevel;
			m_sName = sName;
			m_cntSet = cntSet;
		}

		public LogPerfIndication getPerfIndication(){ return m_perfIndication; }
		public int getLevel(){ return m_iLevel; }
		public String getName(){ return m_sName; }
		public CCLResourceCounterSet getCntSet(){ return m_cntSet; }
	}

	protected LogTypedLogger getTraceLogger() {
	    return m_traceLogger;
	}
	
	public DebugLogger getDebugLogger()
	{
		return m_debugLogger;
	}

	/**
	 * Passing null turns the debug path off.
	 */
	public void setDebugLogger(DebugLogger logger)
	{
		m_debugLogger = logger;
	}
	
}
