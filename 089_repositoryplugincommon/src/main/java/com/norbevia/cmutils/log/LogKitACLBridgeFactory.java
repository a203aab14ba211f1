package com.norbevia.cmutils.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log.Hierarchy;
import org.apache.log.Logger;

/** Makes the log of a class: commons-logging and LogKit, both under the class's name. */
public final class LogKitACLBridgeFactory {

    private LogKitACLBridgeFactory() {
    }

    /**
     * Makes a new bridge on each call, named by the fully qualified class name. A null owner
     * throws NullPointerException.
     */
    public static LogKitACLBridge getLog(Class<?> owner) {
        return new Bridge(owner.getName());
    }

    private static final class Bridge implements LogKitACLBridge {
        private final String category;
        private final Log log;

        Bridge(String category) {
            this.category = category;
            this.log = LogFactory.getLog(category);
        }

        /**
         * Looked up in the default hierarchy on each call rather than kept, so it gives the logger
         * the hierarchy holds when asked.
         */
        public Logger getLogKitLogger() {
            return Hierarchy.getDefaultHierarchy().getLoggerFor(category);
        }

        /**
         * Every Log method passes straight to the commons-logging log of the same category. The
         * LogKit side is reached only through getLogKitLogger.
         */
        public boolean isTraceEnabled() { return log.isTraceEnabled(); }
        public boolean isDebugEnabled() { return log.isDebugEnabled(); }
        public boolean isInfoEnabled() { return log.isInfoEnabled(); }
        public boolean isWarnEnabled() { return log.isWarnEnabled(); }
        public boolean isErrorEnabled() { return log.isErrorEnabled(); }
        public boolean isFatalEnabled() { return log.isFatalEnabled(); }
        public void trace(Object message) { log.trace(message); }
        public void trace(Object message, Throwable t) { log.trace(message, t); }
        public void debug(Object message) { log.debug(message); }
        public void debug(Object message, Throwable t) { log.debug(message, t); }
        public void info(Object message) { log.info(message); }
        public void info(Object message, Throwable t) { log.info(message, t); }
        public void warn(Object message) { log.warn(message); }
        public void warn(Object message, Throwable t) { log.warn(message, t); }
        public void error(Object message) { log.error(message); }
        public void error(Object message, Throwable t) { log.error(message, t); }
        public void fatal(Object message) { log.fatal(message); }
        public void fatal(Object message, Throwable t) { log.fatal(message, t); }
    }
}
