package com.ibm.norbevia.pdc.core;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.logging.FileHandler;
import java.util.logging.Filter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * This class provides global logging functions. A default set of file-based logging configurations are
 * supplied. Each PDC_xxx field corresponds to a well-known level and provides a means by which to log messages in
 * the normal way.
 * 
 */
public class PDCLogging {

	static {
		// Loggers are built when the class initializes, so PDC_* are non-null once any member is
		// used.
		PDCLogging.initialize();
	}

	/**
	 * Prepares the logging subsystem for use.
	 */
	public static void initialize() {
		// The filter must be found before the loggers are built, since each logger attaches it
		// during setup.
		searchForLoggingFilter();
		// Error, Debug and Trace default to WARNING, so their fine messages are hidden unless a
		// com.ibm.norbevia.pdc.<name>.level property lowers the level.
		PDC_ERROR = initializeLogger("Error", "pdc.log", Level.WARNING);
		PDC_DEBUG = initializeLogger("Debug", "pdc.log", Level.WARNING);
		PDC_TRACE = initializeLogger("Trace", "pdc.log", Level.WARNING);
		PDC_INFO = initializeLogger("Info", "pdc.log", Level.INFO);

		PDC_INFO.log(Level.INFO, "PDC started.");
	}

	private static void searchForLoggingFilter() {
		// Using reflection here avoids recompilation of this class every time
		// we have to plug in the debugging filter. The filter class is
		// optional, so any failure to load it is ignored.
		try {
			Class<?> klass = Class
					.forName("com.ibm.norbevia.pdc.core.PDCLoggingFilter");
			Method method = klass.getMethod("provideFilter");
			// provideFilter must be static, since it is invoked with a null target.
			filter = (Filter) method.invoke(null);
		} catch (Exception e) {
		}
	}

	/**
	 * Creates a new logger that will write messages to a common file.
	 * 
	 * @param name
	 *            the name (identity) of the logger, to be added as a subname of
	 *            "com.ibm.norbevia.pdc" as a way of enabling common configuration
	 * @param filename
	 *            the name of the output logging file, for example "pdc.log"
	 * @param defaultLevel
	 *            the logging level that should apply if it is not given by a
	 *            property such as "com.ibm.norbevia.pdc.name.level"
	 * @return the new logger instance
	 */
	private static Logger initializeLogger(String name, String filename,
			Level defaultLevel) {
		String loggerName = "com.ibm.norbevia.pdc." + name;
		try {
			Logger logger = Logger.getLogger(loggerName);
			configureFilter(logger);
			configureHandlers(logger);

			logger.setLevel(getConfigurableValue(loggerName + ".level",
					defaultLevel));
			return logger;
		} catch (Throwable th) {
			logThrowable(
					"An error occurred while configuring the PDC logger "
							+ loggerName
							+ ". The anonymous logger will be used in its place.",
					th);
			return Logger.getAnonymousLogger();
		}
	}

	/**
	 * Configures a file handler if one is available, sets the use parent
	 * handlers property on each logger. All loggers share the same file
	 * handler, which is obtained through a synchronized method.
	 * 
	 * @param logger
	 *            the logger to configure
	 */
	private static void configureHandlers(Logger logger) {
		Handler handler = getFileHandler();
		if (null != handler) {
			logger.addHandler(handler);
		}

		// Parent handlers are used only when no file handler exists, so messages are neither lost
		// nor written twice.
		logger.setUseParentHandlers(null == handler);
	}

	/**
	 * Returns an FileHandler to write messages to the log file or null if there
	 * was a problem creating it.
	 * 
	 * @return a FileHandler instance or null.
	 */
	private synchronized static Handler getFileHandler() {
		if (null == fileHandler) {
			createFileHandler();
		}

		return fileHandler;
	}

	/**
	 * Creates a new FileHandler using specific locations and configuration
	 * values and binds it to the common fileHandler field. If an exception
	 * occurs while creating the log file, the exception details are logged to
	 * the Error logger.
	 */
	private static void createFileHandler() {
		Handler handler = null;
		String filename = System.getProperty(
				"com.ibm.norbevia.pdc.LogFile", null);
		if (filename == null) {
			// %g is the FileHandler generation number used in rotation.
			filename = CCLConfigurationFactory.getInstance().resolveEffectivePath("../logs/pdc-%g.log");

		}
		try {
			// Appends, rotating across 10 files of 10 MB by default, i.e. up to about 100 MB in
			// all.
			handler = new FileHandler(filename, getConfigurableValue(
					"com.ibm.norbevia.pdc.LogFileSize", MEGABYTE * 10),
					getConfigurableValue("com.ibm.norbevia.pdc.LogFileCount", 10),
					true);
			handler.setFormatter(new SimpleFormatter());
		} catch (IOException ex) {
			logThrowable("Failed to create log file "
					+ filename.replaceFirst("\\%g", "?"), ex);
		}

		// On failure the field stays null, so the next getFileHandler call attempts creation
		// again.
		fileHandler = handler;
	}

	/**
	 * Gets the value of the specified configuration property as an integer
	 * value. If the property could not be found or does not contain a numeric
	 * value then the default value is returned and a copy of the parsing
	 * exception is logged.
	 * 
	 * @param property
	 *            the name of the java system property to inspect
	 * @param defaultValue
	 *            the value to return if a valid value cannot be determined
	 * @return the value of the configuration property or the default value.
	 */
	private static int getConfigurableValue(String property, int defaultValue) {
		int value = defaultValue;
		String propertyValue = System.getProperty(property);
		if (null != propertyValue) {
			try {
				value = Integer.parseInt(propertyValue);
			} catch (NumberFormatException ex) {
				logThrowable("The configuration value for the PDC property "
						+ property
						+ " is intended to be an integer value but could not be parsed as such.",
						ex);
			}
		}

		return value;
	}

	/**
	 * Writes an entry to the Error logger. This method is intended
	 * as a more global alternative to using PDC_ERROR, which may be
	 * uninitialized during execution of static class initializers or static
	 * class initialization methods.
	 * 
	 * @param message
	 *            a message describing context of the problem
	 * @param throwable
	 *            the throwable that represents the problem
	 * @see #PDC_ERROR
	 */
	private static void logThrowable(String message, Throwable throwable) {
		// Use a generic 'Error' identity as a placeholder for
		// record copying.
		Logger logger = Logger.getLogger("com.ibm.norbevia.pdc.Error");
		logger.log(Level.SEVERE, message, throwable);
	}

	/**
	 * Gets the value of the specified configuration property as a Level value.
	 * The value may be specified as an integer value or as a java.util.Level
	 * name. If the property's value could not be parsed then the default value
	 * is returned and a copy of the parse exception is logged.
	 * 
	 * @param property
	 *            the name of the java system property to inspect
	 * @param defaultValue
	 *            the value to return if a valid value cannot be determined
	 * @return the value of the configuration property or the default value.
	 */
	private static Level getConfigurableValue(String property,
			Level defaultValue) {
		Level level = defaultValue;
		String propertyValue = System.getProperty(property);
		if (null != propertyValue) {
			try {
				// Level.parse accepts names or integers, e.g. "FINE" or "500".
				level = Level.parse(propertyValue);
			} catch (IllegalArgumentException ex) {
				logThrowable(
						"The configuration value for the PDC property "
								+ property
								+ " is intended to be a known java.util.logging.Level name or an integer value.",
						ex);
			}
		}

		return level;
	}

	/**
	 * If a logging filter could be found then it is attached to the specified
	 * logger. The filter provides additional selection criteria (such as
	 * specific transactions) to be used in addition to general log level
	 * filtering.
	 * 
	 * @param logger
	 *            the logger to associate with the filter
	 */
	private static void configureFilter(Logger logger) {
		if (null != filter) {
			logger.setFilter(filter);
		}
	}

	/**
	 * This generic method logs a message corresponding to the exception to the
	 * specified logger and then returns the same exception instance, so that
	 * the message is logged before the exception is thrown.
	 * 
	 * The returned exception will be automatically declared by the compiler as
	 * the specific type throwable by the block of code that invokes this method
	 * as shown below.
	 * 
	 * <pre>
	 * if (invalidParam)
	 *   throw PDCLogging.logAndReturnException(PDC_ERROR, Level.WARNING, new IllegalArgumentException("The param must not be null."));
	 * 
	 * if (invalidData)
	 *   throw PDCLogging.logAndReturnException(PDC_ERROR, Level.WARNING, new IOException("The data is invalid."));
	 * </pre>
	 * 
	 * @param logger
	 *            the logger to log the entry to
	 * @param level
	 *            the importance of the message
	 * @param exception
	 *            the throwable to log and return
	 * @return the exception that was passed in
	 * @see #PDC_ERROR
	 * @see #PDC_DEBUG
	 * @see #PDC_INFO
	 * @see #PDC_TRACE
	 */
	public static <T extends Exception> T logAndReturnException(Logger logger,
			Level level, T exception) {
		// Logs the exception with its localized message before the caller throws it.
		logger.log(level, exception.getLocalizedMessage(), exception);
		return exception;
	}

	public static void main(String[] args) {
		String[] values = new String[] { "ALL", "all", "All", "aLl" };
		for (int i = 0; i < values.length; i++) {
			// Level.parse checks the exact name first, then a localized name match, so case
			// variants may fail to parse.
			Level l = Level.parse(values[i]);
			System.out.println(l.getName());
		}
	}

	// --- Fields -----------------------------------------------------------

	private final static int MEGABYTE = 1024 * 1024;

	/**
	 * The single file handler to be used with all loggers.
	 */
	private static Handler fileHandler; // one only

	/**
	 * The filter to use for all loggers. The filter is not intended to be used
	 * by a public release of this component so null is normally expected.
	 */
	private static Filter filter; // normally null

	/**
	 * The logger for error-type messages.
	 */
	public static Logger PDC_ERROR;

	/**
	 * The logger for developer-type debugging messages. These messages are
	 * finer-grained and may provide background details of operation that are
	 * not fully detailed in INFO.
	 */
	public static Logger PDC_DEBUG;

	/**
	 * The logger for function-type debugging messages. These messages are
	 * finer-grained than INFO and may show the overall processing approach a
	 * function.
	 */
	public static Logger PDC_TRACE;

	/**
	 * The logger for general information messages. These messages include
	 * lifecycle events such as start/stop and progress messages such as "A is
	 * complete. Starting B."
	 */
	public static Logger PDC_INFO;
}
