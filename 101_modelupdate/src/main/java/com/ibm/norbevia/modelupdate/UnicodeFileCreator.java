/*
 * Opens a new UTF-8 text file for writing, first creating any missing parent folders and replacing
 * any existing file, and returns a buffered writer that the caller must close. The three shorter
 * overloads all lead to the four-argument version, with a null message format and non-silent mode
 * as defaults. I/O failures come back as a plain Exception with the file name.
 */
package com.ibm.norbevia.modelupdate;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * Creates a Unicode file.
 * 
 */
public class UnicodeFileCreator {
	/**
	 * A 32 KB write buffer.
	 */
	private static int BUFF_SIZE = 32768;

	public static BufferedWriter createFile(String filename) throws Exception {
		return createFile(filename, false);
	}

	public static BufferedWriter createFile(String filename, boolean silentMode) throws Exception {
		return createFile(null, filename, silentMode);
	}

	public static BufferedWriter createFile(String msgFormat, String filename) throws Exception {
		return createFile(msgFormat, filename, false);
	}

	/**
	 * msgFormat is a printf format that gets the file name as its only argument; a null format
	 * prints "Creating <name>", and silent mode prints nothing.
	 */
	public static BufferedWriter createFile(String msgFormat, String filename, boolean silentMode) throws Exception {
		BufferedWriter writer = null;
		if (!silentMode) {
			if (msgFormat == null) {
				System.out.printf("Creating %s%n", filename);
			} else {
				System.out.printf(msgFormat, filename);
			}
		}
		try {
			createParentDir(filename);
			File f = new File(filename);
			// The old file is deleted before createNewFile, so an existing file would otherwise
			// make createNewFile return false and end in "Cannot create".
			if (f.exists() && !f.delete()) {
				throw new Exception("Cannot delete " + filename);
			}
			if (!f.createNewFile()) {
				throw new Exception("Cannot create " + filename);
			}
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), "utf-8"),
					BUFF_SIZE);
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Cannot open " + filename + " as utf-8.");
		} catch (FileNotFoundException e) {
			throw new Exception("Cannot create " + filename + ".");
		} catch (IOException e) {
			throw new Exception("Error writing to " + filename + ".");
		}
		return writer;
	}

	/**
	 * Returns the parent folder, which is null for a bare name such as "out.xml"; in that case
	 * nothing is created.
	 */
	public static File createParentDir(String filename) {
		File f = new File(filename);
		File parent = f.getParentFile();
		if (parent != null) {
			if (!parent.exists()) {
				parent.mkdirs();
			}
		}
		return parent;
	}

}
