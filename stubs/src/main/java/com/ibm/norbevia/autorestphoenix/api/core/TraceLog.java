// Stand-in for the REST connector SDK: the adapter's trace of what it pushes to the REST service.
package com.ibm.norbevia.autorestphoenix.api.core;

import java.util.logging.Level;

public class TraceLog
{
    private final java.util.logging.Logger logger;
    private final StringBuilder entry = new StringBuilder();

    public TraceLog(String name) { this.logger = java.util.logging.Logger.getLogger(name); }

    public boolean isEnabled() { return logger.isLoggable(Level.FINE); }
    public void begin() { entry.setLength(0); }
    public void add(String key, Object value) { put(key, value); }
    public void addValue(String key, Object value) { put(key, value); }
    public void put(String key, Object value) { entry.append(entry.length() == 0 ? "" : ", ").append(key).append('=').append(value); }
    public void log(Level level, String key) { logger.log(level, key + ": " + entry); }
}
