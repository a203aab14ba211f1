/*
 * Formats each log record as one tab-separated line of logger name, timestamp, level and message,
 * then appends the thrown exception's stack trace when there is one.
 */
package com.ibm.norbevia.authoring;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * A custom formatter for logging.  Takes a string and returns a formatted string.
 */
public class LogFormatter extends Formatter {

	public static final String COPYRIGHT = "Copyright IBM Corporation 2010,2011.";
	
	/** Format to print out log entry dates. */
	private DateFormat dateFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss.SSS");
	/**
	 * Fallback for records without a logger name; the constructor always replaces this default
	 * with its argument.
	 */
	private String name = "Norbevia/Monitor: ";
	
	public LogFormatter(String loggerName) {
		super();
		name = loggerName;
	}
	public String format(LogRecord record) {
		StringBuffer buf = new StringBuffer();
		
		buf.append(record.getLoggerName() == null ? name : record.getLoggerName());
		buf.append("\t");
		// Gives text such as 03/07/11 14:05:09.042.
		buf.append(dateFormat.format(new Date(record.getMillis())));
		buf.append("\t");
		buf.append(record.getLevel().toString());
		buf.append("\t");
		// The raw message is used, so {0}-style parameters are not substituted.
		buf.append(record.getMessage());
		buf.append("\n");
		
		return attachStackTrace(record, buf.toString());
	}
	
	private String attachStackTrace(LogRecord record, String message) {
		String stackTrace = null;
		if (record.getThrown() != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			// Writing into a StringWriter captures the full trace as text.
			record.getThrown().printStackTrace(pw);
			pw.close();
			stackTrace = sw.toString();
		}
		// The trace follows the message's own newline and ends with the platform line separator.
		return stackTrace != null ? String.format("%s%s%n", message, stackTrace) : message;
	}
}
