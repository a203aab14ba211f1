// Stand-in for the CCF performance logger (com.norbevia.ccf.core.perf).
package com.norbevia.ccf.core.perf;

public interface ICCFPerformanceLogger {
    boolean isPerfLoggingEnabled();

    void logStart(String span, String... details);

    void logEnd(String span, String... details);
}
