// Stand-in for the CCF performance logger factory (com.norbevia.ccf.core.perf).
package com.norbevia.ccf.core.perf;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Hands out one performance logger per name. A logger times spans by name on the calling thread
 * and writes each span's milliseconds at debug level to the log4j logger "perf.<name>".
 */
public final class CCFPerformanceLoggerFactory {
    private static final CCFPerformanceLoggerFactory INSTANCE = new CCFPerformanceLoggerFactory();
    private final Map<String, ICCFPerformanceLogger> loggers = new HashMap<String, ICCFPerformanceLogger>();

    public static CCFPerformanceLoggerFactory getInstance() {
        return INSTANCE;
    }

    public synchronized ICCFPerformanceLogger getPerformanceLogger(String name) {
        ICCFPerformanceLogger l = loggers.get(name);
        if (l == null) {
            l = new PerfLogger(Logger.getLogger("perf." + name));
            loggers.put(name, l);
        }
        return l;
    }

    private static final class PerfLogger implements ICCFPerformanceLogger {
        private final Logger log;
        private final ThreadLocal<Map<String, Long>> starts = ThreadLocal.withInitial(HashMap::new);

        PerfLogger(Logger log) {
            this.log = log;
        }

        public boolean isPerfLoggingEnabled() {
            return log.isDebugEnabled();
        }

        public void logStart(String span, String... details) {
            if (isPerfLoggingEnabled()) {
                starts.get().put(span, System.currentTimeMillis());
            }
        }

        public void logEnd(String span, String... details) {
            Long start = starts.get().remove(span);
            if (start != null && isPerfLoggingEnabled()) {
                log.debug(span + " " + String.join(" ", details) + " " + (System.currentTimeMillis() - start) + " ms");
            }
        }
    }
}
