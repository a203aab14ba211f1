/*
 * An audit logger that sends each call to two delegates with the same name: a log4j
 * LogTypedLoggerLegacy and an slf4j-backed LogTypedLoggerNewImpl. Writes go to the legacy delegate
 * first and then to the new one, except logTrace, which only the legacy delegate receives. Enabled
 * checks are true when either delegate is enabled, and getLevel reports the more verbose level of
 * the two. The name always comes from the legacy delegate.
 */
package com.norbevia.indications.convert;

import com.norbevia.indications.ILogTraceIndication;
import com.norbevia.indications.LogTypedLogger;
import com.norbevia.indications.LogTypedLoggerLegacy;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;

public class LogAuditTypedLogger extends LogTypedLogger {
	/**
	 * Holds whatever the legacy getters return, which is null when the hierarchy's logger is of
	 * another type or the message type does not match; the methods below call it without a null
	 * check.
	 */
	private LogTypedLoggerLegacy theLogger = null;
	private LogTypedLoggerNewImpl theNewLogger = null;
	
	public LogAuditTypedLogger(String name) {
		theLogger = LogTypedLoggerLegacy.getLoggerLegacy(name);
		// The new delegate receives only the name, so it accepts any ILogIndication even when the
		// legacy delegate is bound to a narrower type.
		theNewLogger = new LogTypedLoggerNewImpl(name);
	}
	
	public LogAuditTypedLogger(String name, Class<?> base) {
		theLogger = LogTypedLoggerLegacy.getInstanceBe(name, base);
		theNewLogger = new LogTypedLoggerNewImpl(name);
	}

	/**
	 * Replaces both delegates, for example with stubs.
	 */
	public void setLoggersForTest(LogTypedLoggerLegacy legacyLogger, 
			LogTypedLoggerNewImpl newLogger) {
		theLogger = legacyLogger;
		theNewLogger = newLogger;
	}
	
	@Override
	public Level getLevel() {
		// The effective level is inherited from parent loggers, while the new delegate reports OFF
		// when slf4j has nothing enabled. Example: legacy INFO and new DEBUG give DEBUG.
		Level levelLegacy = theLogger.getEffectiveLevel();
		Level levelNew = theNewLogger.getLevel();
		
		// Returns the lower of the two levels, the more verbose one; the legacy level is the
		// effective one, inherited when not set.
		return levelLegacy.isGreaterOrEqual(levelNew) ? levelNew : levelLegacy;
	}
	
	@Override
	public String getName() {
		return theLogger.getName();
	}
	
	@Override
	public boolean isEnabled(int detail) {
		return theLogger.isEnabled(detail) || theNewLogger.isEnabled(detail);
	}
	
	@Override
	public boolean isEnabled(Object o) {
		return theLogger.isEnabled(o) || theNewLogger.isEnabled(o);
	}
	
	@Override
	public boolean isTraceEnabled() {
		return theLogger.isTraceEnabled() || theNewLogger.isTraceEnabled();
	}

	@Override
	public void log(Object message) {
		// The order matters for timestamps: on an indication without the flag, the legacy delegate
		// sets the flag, and the new delegate then sees it and sets a fresh time.
		theLogger.log(message);
		theNewLogger.log(message);
	}
	
	@Override
	public void logTrace(ILogTraceIndication ind, Throwable throwable) {
		// Only the legacy delegate receives trace indications with a throwable.
		theLogger.logTrace(ind, throwable);
	}
	
	@Override
	public void setLevel(Level level) {
		theLogger.setLevel(level);
		// The new delegate ignores setLevel, so in practice only the legacy level changes.
		theNewLogger.setLevel(level);
	}

	@Override
	public void trace(Object message, Throwable t) {
		theLogger.trace(message, t);
		theNewLogger.trace(message, t);
	}

	@Override
	public void trace(Object message) {
		theLogger.trace(message);
		theNewLogger.trace(message);
	}
	
	@Override
	public boolean isEnabledFor(Level level) {
		return theLogger.isEnabledFor(level) || theNewLogger.isEnabledFor(level);
	}

	@Override
	public boolean isDebugEnabled() {
		return theLogger.isDebugEnabled() || theNewLogger.isDebugEnabled();
	}

	@Override
	public boolean isInfoEnabled() {
		return theLogger.isInfoEnabled() || theNewLogger.isInfoEnabled();
	}

	@Override
	public void debug(String msg) {
		theLogger.debug(msg);
		theNewLogger.debug(msg);
	}

	@Override
	public void error(String msg) {
		theLogger.error(msg);
		theNewLogger.error(msg);
	}

	@Override
	public void info(String msg) {
		theLogger.info(msg);
		theNewLogger.info(msg);
	}

	@Override
	public void error(String msg, Throwable e) {
		theLogger.error(msg, e);
		theNewLogger.error(msg, e);
	}

	@Override
	public void addAppender(Appender appender) {
		theLogger.addAppender(appender);
		// The new delegate ignores appenders, so only the legacy delegate gains one.
		theNewLogger.addAppender(appender);
	}

	@Override
	public void log(Level level, String msg) {
		theLogger.log(level, msg);
		theNewLogger.log(level, msg);
	}

	@Override
	public void log(Level level, Object message) {
		theLogger.log(level, message);
		theNewLogger.log(level, message);
	}

	@Override
	public void log(Level level, Object message, Throwable t) {
		theLogger.log(level, message, t);
		theNewLogger.log(level, message, t);
	}

	@Override
	public void debug(Object message) {
		// Routed through log(Object), so only accepted indications are written, each at its own
		// level rather than at debug.
		theLogger.log(message);
		theNewLogger.log(message);
	}

	@Override
	public void debug(Object message, Throwable t) {
		// The throwable is passed on, and the message is logged at debug.
		theLogger.debug(message, t);
		theNewLogger.debug(message, t);
	}

	@Override
	public void error(Object message) {
		theLogger.error(message);
		theNewLogger.error(message);
	}

	@Override
	public void error(Object message, Throwable t) {
		theLogger.error(message, t);
		theNewLogger.error(message, t);
	}

	@Override
	public void info(Object message) {
		theLogger.info(message);
		theNewLogger.info(message);
	}

	@Override
	public void info(Object message, Throwable t) {
		theLogger.info(message, t);
		theNewLogger.info(message,  t);
	}

	@Override
	public void warn(Object message) {
		theLogger.warn(message);
		theNewLogger.warn(message);
	}

	@Override
	public void warn(Object message, Throwable t) {
		theLogger.warn(message, t);
		theNewLogger.warn(message, t);
	}

	@Override
	public void fatal(Throwable t) {
		// The legacy delegate logs an empty message at FATAL, while the new delegate logs at slf4j
		// error.
		theLogger.fatal("", t);
		theNewLogger.fatal(t);
	}

}
