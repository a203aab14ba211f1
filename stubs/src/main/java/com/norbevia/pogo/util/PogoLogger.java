// Stand-in for the dispatcher SDK's PogoLogger: the dispatcher's logger, over LogKit (org.apache.log).
package com.norbevia.pogo.util;

import org.apache.log.Hierarchy;
import org.apache.log.Logger;

/**
 * The parts of a message are joined; a Throwable given last is logged as the message's cause.
 */
public class PogoLogger
{
    private static final PogoLogger s_logger = new PogoLogger(Hierarchy.getDefaultHierarchy().getLoggerFor("pogo"));

    private final Logger m_logger;

    public PogoLogger(Logger logger)
    {
        m_logger = logger;
    }

    public static PogoLogger getLogger()
    {
        return s_logger;
    }

    public Logger getNativeLogger()
    {
        return m_logger;
    }

    public boolean isDebugEnabled()
    {
        return m_logger.isDebugEnabled();
    }

    private static String text(Object[] parts)
    {
        StringBuilder sb = new StringBuilder();
        int n = parts.length;
        if (n > 0 && parts[n - 1] instanceof Throwable)
            n--;
        for (int i = 0; i < n; i++)
            sb.append(parts[i]);
        return sb.toString();
    }

    private static Throwable cause(Object[] parts)
    {
        return parts.length > 0 && parts[parts.length - 1] instanceof Throwable ? (Throwable) parts[parts.length - 1] : null;
    }

    public void debug(Object... parts)
    {
        if (m_logger.isDebugEnabled())
            m_logger.debug(text(parts), cause(parts));
    }

    public void info(Object... parts)
    {
        if (m_logger.isInfoEnabled())
            m_logger.info(text(parts), cause(parts));
    }

    public void warn(Object... parts)
    {
        m_logger.warn(text(parts), cause(parts));
    }

    public void error(Object... parts)
    {
        m_logger.error(text(parts), cause(parts));
    }
}
