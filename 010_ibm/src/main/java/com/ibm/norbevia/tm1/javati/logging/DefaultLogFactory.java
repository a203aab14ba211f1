/*
 * Gives each requesting class its own logger. The logger prints the level text, class name and
 * message to standard output. When a Throwable is supplied, its stack trace goes to standard error
 * through printStackTrace().
 */
package com.ibm.norbevia.tm1.javati.logging;

/**
 * Logging factory which just dumps log messages to stdout and stderr
 * 
 *
 */
public class DefaultLogFactory implements ILogFactory {
	@Override
	public Logger getLogger(Class<?> c) {
		// A new logger is built on every call with nothing cached, so two calls for the same class
		// return separate loggers that behave the same.
		return new DefaultLogger(c);
	}
	
	// --------------------------------------------------------------------------
	private class DefaultLogger extends Logger {
		public Class<?> clazz;
		
		public DefaultLogger(Class<?> c) {
			clazz = c;
		}
		
		@Override
		public void log(int level, String s) {
			System.out.println(describeLevel(level) + " " + clazz.getName() + " - " + s);
		}

		@Override
		public void log(int level, String s, Throwable t) {
			System.out.println(describeLevel(level) + " " + clazz.getName() + " - " + s);
			// The message line and its trace go to different streams, so a console may show them
			// out of order.
			t.printStackTrace();
		}
	}
	// --------------------------------------------------------------------------
}
