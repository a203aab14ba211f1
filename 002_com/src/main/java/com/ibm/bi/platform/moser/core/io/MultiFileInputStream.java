package com.ibm.bi.platform.moser.core.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * Reads several files one after the other as one stream (the chunks of an uploaded file). Each
 * file is opened when the previous one is used up, and closed then.
 */
public class MultiFileInputStream extends InputStream {
	private final Enumeration<File> files;
	private InputStream current;

	public MultiFileInputStream(Enumeration<File> files) {
		this.files = files;
	}

	/** @return the stream to read from, or null when every file is read */
	private InputStream current() throws IOException {
		while (current == null && files.hasMoreElements()) {
			current = new FileInputStream(files.nextElement());
		}
		return current;
	}

	private void next() throws IOException {
		current.close();
		current = null;
	}

	@Override
	public int read() throws IOException {
		for (InputStream in = current(); in != null; in = current()) {
			int b = in.read();
			// A negative result means this file is used up. It is closed, and the loop moves to
			// the next file, so empty files are skipped.
			if (b >= 0) {
				return b;
			}
			next();
		}
		return -1;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		// A zero-length read returns 0 without opening a file, even when every file is read.
		if (len == 0) {
			return 0;
		}
		for (InputStream in = current(); in != null; in = current()) {
			int n = in.read(b, off, len);
			// A result of 0 or less is taken as the end of this file.
			if (n > 0) {
				return n;
			}
			next();
		}
		return -1;
	}

	@Override
	public int available() throws IOException {
		// Counts only the open file. Files not yet opened are not included, so 0 does not mean the
		// end.
		return current == null ? 0 : current.available();
	}

	@Override
	public void close() throws IOException {
		if (current != null) {
			next();
		}
	}
}
