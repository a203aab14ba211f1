// Stand-in for the job scheduler common SDK (jsmcommon): SDSLogger, the logger of one category (on log4j 1.x).
package com.norbevia.jsmcommon.logging;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.i18n.I18NUtil;

/** Writes a category's messages to the log4j logger named after it; coded messages are written in English. */
public class SDSLogger
{
    private static final Map<String, SDSLogger> LOGGERS = new ConcurrentHashMap<String, SDSLogger>();

    private final Logger logger;

    private SDSLogger(String name)
    {
        logger = Logger.getLogger("jsm." + name);
    }

    public static SDSLogger getLogger(SDSCategory category)
    {
        return LOGGERS.computeIfAbsent(category.getName(), SDSLogger::new);
    }

    public boolean isLoggingAt(SDSLevel level)
    {
        return logger.isEnabledFor(level.toLog4j());
    }

    public boolean isDebugEnabled()
    {
        return logger.isDebugEnabled();
    }

    public void log(SDSLevel level, I18NCode code)
    {
        log(level, code, null);
    }

    public void log(SDSLevel level, I18NCode code, Object[] params)
    {
        if (isLoggingAt(level))
            logger.log(level.toLog4j(), I18NUtil.getMessage(code, params, Locale.ENGLISH));
    }

    public void log(SDSLevel level, String message)
    {
        logger.log(level.toLog4j(), message);
    }

    public void debug(String message)
    {
        logger.debug(message);
    }

    public void debug(Throwable t)
    {
        if (logger.isDebugEnabled())
            logger.debug(t.toString(), t);
    }

    public void debug(String message, Throwable t)
    {
        logger.debug(message, t);
    }

    public void error(String message, Throwable t)
    {
        logger.error(message, t);
    }

    Level level()
    {
        return logger.getEffectiveLevel();
    }
}
