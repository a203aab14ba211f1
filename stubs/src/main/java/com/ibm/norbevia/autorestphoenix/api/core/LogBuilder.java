// Stand-in for the REST connector SDK: log entries of key/value pairs on java.util.logging.
package com.ibm.norbevia.autorestphoenix.api.core;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogBuilder
{
    private final Logger logger;

    public LogBuilder(Logger logger) { this.logger = logger; }

    public Entry newEntry() { return new Entry(); }

    public class Entry
    {
        private final StringBuilder text = new StringBuilder();
        private Throwable thrown;

        public Entry with(String key, Object value)
        {
            text.append(text.length() == 0 ? "" : ", ").append(key).append('=').append(value);
            return this;
        }

        public Entry withException(Throwable e, boolean stack)
        {
            with("exception", e);
            if (stack)
                thrown = e;
            return this;
        }

        public void log(Level level, String key)
        {
            if (logger.isLoggable(level))
                logger.log(level, key + ": " + text, thrown);
        }
    }
}
