package com.ibm.norbevia.aurora.core.logging;

/**
 * Creates ILogger instances by name and reports whether the underlying logging setup can be used.
 */
public interface ILoggerFactory
{
    public final String TRACE_ROOT = "Trace";
    /**
     * Audit names fall under Audit.RTUsage, so a logger named "x" here becomes "Audit.RTUsage.x".
     * Trace becomes "Trace.x" and perf becomes "Perf.x".
     */
    public final String AUDIT_ROOT = "Audit.RTUsage";
    public final String PERF_ROOT = "Perf";
    public final String DOT = ".";

    public final String TRACE_PREFIX = TRACE_ROOT + DOT;
    public final String AUDIT_PREFIX = AUDIT_ROOT + DOT;
    public final String PERF_PREFIX = PERF_ROOT + DOT;

    public ILogger makeNewLoggerInstance(String name);

    /**
     * Ensures that any required initialiation of the underlying logging mechanism
     * has been implimented. If initialization fails, sufficient detail must be
     * provided to enable diagnosis and repair of the problem.
     * 
     * If the factory implementation uses known configurations during its
     * isInitializable() check, then the information needed to locate the correct
     * configuration must be available to the detecting code.
     * 
     * @return true if initialization has been successful
     */
    public boolean isInitializable() throws ClassNotFoundException;

}
