/*
 * Routes java.util.logging records into LoggerAdapter by formatting each one with a
 * SimpleFormatter and sending it to the debug log under a chosen class.
 */
package com.ibm.bi.platform.moser.core.metadata.provider.jdbc;

import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * java.util.logging handler that forwards formatted JDBC trace records to the
 * debug log of the given class.
 */
public class JDBCTraceHandler extends Handler {

	private Formatter formatter;
	private Class<?> logClass;

	/**
	 * A Class argument is used as the log class itself; any other object logs under its runtime
	 * class.
	 */
	public JDBCTraceHandler(Object obj) {
		logClass = obj instanceof Class<?> ? (Class<?>)obj : obj.getClass();
		formatter = new SimpleFormatter();
	}

	@Override
	public void publish(LogRecord record) {
		String msg = null;
		try {
			msg = formatter.format(record);
		} catch (Exception e) {
			LoggerAdapter.trace(logClass, e.getLocalizedMessage(), e);
		}
		
		// A record that fails to format is reported at trace level and dropped, and empty output
		// is skipped.
		if (null != msg && !msg.isEmpty()) {
			LoggerAdapter.debug(logClass, msg);
		}
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}
	
	/**
	 * Returns null when tracing is off for obj, so callers must accept a missing handler.
	 */
	public static JDBCTraceHandler createTracehandler(Object obj) {
		if (LoggerAdapter.isTraceEnabled(obj)) {
			return new JDBCTraceHandler(obj);
		}
		return null;
	}
}
