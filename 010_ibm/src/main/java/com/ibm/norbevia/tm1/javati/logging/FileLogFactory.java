/*
 * Opens the given file once in append mode and shares one autoflushing PrintStream with every
 * logger it hands out. Each logger writes the level, the class name in brackets and the message,
 * plus any stack trace, into that same file.
 */
package com.ibm.norbevia.tm1.javati.logging;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Logging factory which appends log messages to a file.
 */
public class FileLogFactory implements ILogFactory {
	private FileOutputStream output;
	private PrintStream printer;
	
	public FileLogFactory(File outputFile) {
		try {
			// The true flag keeps existing content and appends to it instead of truncating the
			// file.
			this.output = new FileOutputStream(outputFile, true);
			// Autoflush makes each println reach the file without an explicit flush.
			this.printer = new PrintStream(this.output, true);
		} catch(FileNotFoundException e) {
			// A file that cannot be opened fails construction with an unchecked exception, so no
			// factory is left with a null printer.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public Logger getLogger(Class<?> c) {
		return new FileLogger(c);
	}
	
	// --------------------------------------------------------------------------
	private class FileLogger extends Logger {
		public Class<?> clazz;
		
		public FileLogger(Class<?> c) {
			clazz = c;
		}
		
		@Override
		public void log(int level, String s) {
			printer.println(describeLevel(level) + " [" + clazz.getName() + "] - " + s);
		}

		@Override
		public void log(int level, String s, Throwable t) {
			printer.println(describeLevel(level) + " [" + clazz.getName() + "] - " + s);
			// The stack trace goes to the shared file stream, not to standard error.
			t.printStackTrace(printer);
		}
	}
	// --------------------------------------------------------------------------
}
