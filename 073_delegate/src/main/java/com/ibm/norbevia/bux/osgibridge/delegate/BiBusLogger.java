package com.ibm.norbevia.bux.osgibridge.delegate;

/**
 * Provides logging capabilities for the BiBus.
 */
public class BiBusLogger
{
    /**
     * Only static factory holders, so no instances are created.
     */
    private BiBusLogger()
    {
    }

    /**
     * Each factory is null until set; callers must check for null before use. The fields are not
     * synchronized.
     */
    private static LoggerFactory      parentsTraceLogFactory = null;

    private static AuditLoggerFactory parentsAuditLogFactory = null;

    private static PerformanceIndicatorLoggerFactory parentsPerformanceIndicatorLoggerFactory = null;

    /**
     * Sets the logger factory.
     * 
     * @param fact Logger factory
     */
    public static void setLoggerFactory(LoggerFactory fact)
    {
        // Replaces any earlier factory; null clears it.
        parentsTraceLogFactory = fact;
    }

    /**
     * Gets the logger factory.
     * 
     * @return Logger factory
     */
    public static LoggerFactory getLoggerFactory()
    {
        return parentsTraceLogFactory;
    }

    /**
     * Sets the audit logger factory.
     * 
     * @param fact Audit logger factory
     */
    public static void setAuditLoggerFactory(AuditLoggerFactory fact)
    {
        parentsAuditLogFactory = fact;
    }

    /**
     * Gets the audit logger factory.
     * 
     * @return Audit logger factory
     */
    public static AuditLoggerFactory getAuditLoggerFactory()
    {
        return parentsAuditLogFactory;
    }
    

    /**
     * Sets the performance indicator logger factory.
     * 
     * @param factory Performance indicator logger factory
     */
    public static void setPerformanceIndicatorLoggerFactory(PerformanceIndicatorLoggerFactory factory)
    {
        parentsPerformanceIndicatorLoggerFactory = factory;
    }

    /**
     * Gets the performance indicator logger factory.
     * 
     * @return Performance indicator logger factory
     */
    public static PerformanceIndicatorLoggerFactory getPerformanceIndicatorLoggerFactory()
    {
        return parentsPerformanceIndicatorLoggerFactory;
    }
}
