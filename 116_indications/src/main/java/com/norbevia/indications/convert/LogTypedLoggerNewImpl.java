/*
 * An slf4j-backed LogTypedLogger that wraps a named slf4j Logger and maps log4j level values and
 * typed indications onto slf4j calls, mostly through LogConvertUtils. Indications that pass the
 * baseMessageType filter are time-stamped and named the same way the legacy logger does it, then
 * logged at their own level. Plain Object messages are turned into text by the extractMessage
 * below. The level is read from slf4j's enabled flags; setLevel and addAppender change nothing.
 */
package com.norbevia.indications.convert;

import com.norbevia.indications.ILogIndication;
import com.norbevia.indications.ILogTraceIndication;
import com.norbevia.indications.LogAuditAccessIndication;
import com.norbevia.indications.LogAuditIndication;
import com.norbevia.indications.LogPerfIndication;
import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogTypedLogger;
import com.norbevia.indications.LogValueTraceIndication;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogTypedLoggerNewImpl extends LogTypedLogger {
	private Logger theLogger = null;
	/**
	 * Nothing in this class reassigns it, and the constructor's base argument is not stored, so
	 * the filter stays ILogIndication.
	 */
	protected Class<?> baseMessageType = ILogIndication.class;
	
	public LogTypedLoggerNewImpl(String name, Class<?> base) {
		theLogger = LoggerFactory.getLogger(name);
	}
	
	public LogTypedLoggerNewImpl(String name) {
		theLogger = LoggerFactory.getLogger(name);	
	}
	
	@Override
	public Level getLevel() {
		return LogConvertUtils.getLevel(theLogger);
	}
	
	@Override
	public String getName() {
		return theLogger.getName();
	}
	
	@Override
	public boolean isEnabled(int detail) {
		// LogConvertUtils.isEnabled recognises only the DEBUG, INFO, WARN, ERROR, FATAL and ALL
		// values; TRACE and any other value give false.
		return LogConvertUtils.isEnabled(detail, theLogger);
	}
	
	@Override
	public boolean isEnabled(Object o) {
		if (baseMessageType.isInstance(o)) {
			int ilevel = ((ILogIndication) o).getLevel();
			
			/*
			 * This assumes that the level of an ILogIndication is
			 * the same value as the level in the logger.
			 */
			
			return isEnabled(ilevel);
		}
		
		return false;
	}
	
	/*
	* Checks the level through its log4j level value.
	*/
	@Override
	public boolean isEnabledFor(Level level) {
		// So isEnabledFor(Level.TRACE) is false even when isTraceEnabled, which asks slf4j
		// directly, is true.
		return isEnabled(level.toInt());
	}
	
	@Override
	public boolean isTraceEnabled() {
		return theLogger.isTraceEnabled();
	}
	
	@Override
	public void log(Object message) {
		if (baseMessageType.isInstance(message)) {
			ILogIndication ind = (ILogIndication) message;
			if (ind.isTimeStampedControlledByIPF()) {
				ind.setTime();
			} else {
				ind.setTimeStampedControlledByIPF(true);
			}
			ind.setLoggerName(theLogger.getName());
			// LogConvertUtils.log writes TRACE at debug, sends FATAL to a "startup."-prefixed
			// logger at info, and drops any value it does not map.
			LogConvertUtils.log(ind.getLevel(),
					ind, theLogger);
		}
	}
	
	@Override
	public void logTrace(ILogTraceIndication ind, Throwable throwable) {
		if (baseMessageType.isInstance(ind)) {
			if (ind.isTimeStampedControlledByIPF()) {
				ind.setTime();
			} else {
				ind.setTimeStampedControlledByIPF(true);
			}
			
			ind.setLoggerName(theLogger.getName());
			// Same mapping as log(Object), with the throwable passed on.
			LogConvertUtils.log(ind.getLevel(), ind, throwable, theLogger);
		}
	}
	
	@Override
	public void setLevel(Level level) {
		// No-op for the slf4j logger.
	}

	@Override
	public void trace(Object message, Throwable t) {
		// extractMessage throws on a null message and gives null for unknown non-String types.
		theLogger.trace(extractMessage(message), t);
	}

	@Override
	public void trace(Object message) {
		theLogger.trace(extractMessage(message));
	}

	@Override
	public boolean isDebugEnabled() {
		return theLogger.isDebugEnabled();
	}

	@Override
	public boolean isInfoEnabled() {
		return theLogger.isInfoEnabled();
	}

	@Override
	public void debug(String msg) {
		theLogger.debug(msg);
	}

	@Override
	public void error(String msg) {
		theLogger.error(msg);
	}

	@Override
	public void info(String msg) {
		theLogger.info(msg);
	}

	@Override
	public void error(String msg, Throwable e) {
		theLogger.error(msg, e);
	}

	@Override
	public void addAppender(Appender appender) {
		// No-op for the slf4j logger.
	}

	@Override
	public void log(Level level, String msg) {
		LogConvertUtils.log(level.toInt(), msg, theLogger);
	}

	@Override
	public void log(Level level, Object message) {
		// Uses toString rather than extractMessage, so LogConvertUtils.extractMessage then gets a
		// String and logs it as it is.
		LogConvertUtils.log(level.toInt(), message.toString(), theLogger);
	}

	@Override
	public void log(Level level, Object message, Throwable t) {
		// As with log(Level, Object), a null message throws here.
		LogConvertUtils.log(level.toInt(), message.toString(), t, theLogger);
	}
	
	@Override
	public void debug(Object message) {
		theLogger.debug(extractMessage(message));
	}

	@Override
	public void debug(Object message, Throwable t) {
		theLogger.debug(extractMessage(message), t);
	}

	@Override
	public void error(Object message) {
		theLogger.error(extractMessage(message));
	}

	@Override
	public void error(Object message, Throwable t) {
		theLogger.error(extractMessage(message), t);
	}

	@Override
	public void info(Object message) {
		theLogger.info(extractMessage(message));
	}

	@Override
	public void info(Object message, Throwable t) {
		theLogger.info(extractMessage(message), t);
		
	}

	@Override
	public void warn(Object message) {
		theLogger.warn(extractMessage(message));
	}

	@Override
	public void warn(Object message, Throwable t) {
		// Uses toString instead of extractMessage, so indications are written in their toString
		// form.
		theLogger.warn(message.toString(), t);
	}

	@Override
	public void fatal(Throwable t) {
		// slf4j has no fatal level, so the throwable is logged at error with an empty message.
		theLogger.error("", t);
	}

	/**
	 * Unlike LogConvertUtils.extractMessage, throws NullPointerException on null and returns null
	 * for unknown types other than String, and perf and trace indications are built from fields
	 * instead of toString.
	 */
	public static String extractMessage(Object message) {
		// A String stays as it is; other messages start as null, and only the five exact classes
		// below replace it, because getClass() equality does not match subclasses.
		String result = (message instanceof String) ? (String) message : null;
		
		if(message.getClass() == LogAuditIndication.class) {
			LogAuditIndication ind = (LogAuditIndication) message;

			result = ind.getOperation()
					+ '\t'
					+ ind.getLogData();
		} else if(message.getClass() == LogAuditAccessIndication.class) {
			LogAuditAccessIndication ind =
					(LogAuditAccessIndication) message;

			result = ind.getOperation()
					+ '\t'
					+ ind.getLogData()
					+ '\t'
					+ ind.getStatus()
					+ '\t'
					+ ind.getObjectType()
					+ '\t'
					+ ind.getObjectPath()
					+ '\t'
					+ ind.getErrorMessage();
		} else if(message.getClass() == LogPerfIndication.class) {
			LogPerfIndication ind = (LogPerfIndication) message;
	         
			// A perf indication gives its log data and status, separated by a tab.
			result = ind.getLogData()
					+ '\t'
					+ ind.getStatus();
		} else if(message.getClass() == LogTraceIndication.class) {
			LogTraceIndication ind = (LogTraceIndication) message;
	         
			// A trace indication gives its message and action string, separated by a tab.
			result = ind.getMessage()
					+ '\t'
					+ ind.getActionString();
		} else if(message.getClass() == LogValueTraceIndication.class) {
			LogValueTraceIndication ind = (LogValueTraceIndication)
					message;
			result = ind.getName()
					+ '\t'
					+ ind.getValue();
		}
		return result;
	}

}
