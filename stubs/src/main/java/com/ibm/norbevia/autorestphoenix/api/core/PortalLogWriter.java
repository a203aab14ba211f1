// Stand-in for the REST connector SDK: the portal's log.
package com.ibm.norbevia.autorestphoenix.api.core;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PortalLogWriter
{
    private final Logger logger;

    public PortalLogWriter(Logger logger) { this.logger = logger; }

    public boolean isLoggable() { return logger.isLoggable(Level.SEVERE); }

    public void log(Level level, String message, Exception e) { logger.log(level, message, e); }
}
