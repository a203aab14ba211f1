// Stand-in for the portal's service logger: a named logger on java.util.logging.
package com.norbevia.portal.common.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceLogger
{
    private final Logger m_logger;

    public ServiceLogger(String name)
    {
        m_logger = Logger.getLogger(name);
    }

    /** A logger of the same kind named after the class. */
    public ServiceLogger cloneForClass(Class<?> c)
    {
        return new ServiceLogger(c.getName());
    }

    public boolean isErrorEnabled()
    {
        return m_logger.isLoggable(Level.SEVERE);
    }

    public boolean isInfoEnabled()
    {
        return m_logger.isLoggable(Level.INFO);
    }

    public boolean isDebugEnabled()
    {
        return m_logger.isLoggable(Level.FINE);
    }

    public void error(String message)
    {
        m_logger.log(Level.SEVERE, message);
    }

    public void error(String message, Throwable t)
    {
        m_logger.log(Level.SEVERE, message, t);
    }

    public void info(String message)
    {
        m_logger.log(Level.INFO, message);
    }

}
