// Stand-in for the REST connector SDK: the connection's logger.
package com.ibm.norbevia.autorestphoenix.api.core;

import java.util.logging.Level;

public class Logger
{
    private final LogBuilder builder;
    private final java.util.logging.Logger logger;

    public Logger(String name)
    {
        this.logger = java.util.logging.Logger.getLogger(name);
        this.builder = new LogBuilder(logger);
    }

    public boolean isFineEnabled() { return logger.isLoggable(Level.FINE); }
    public boolean isConfigEnabled() { return logger.isLoggable(Level.CONFIG); }
    public LogBuilder.Entry detail() { return builder.newEntry(); }
    public LogBuilder.Entry message(String message) { return builder.newEntry().with("message", message); }
}
