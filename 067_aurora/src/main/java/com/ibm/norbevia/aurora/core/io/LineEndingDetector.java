package com.ibm.norbevia.aurora.core.io;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Finds the line ending of a text from its first line break.
 */
public final class LineEndingDetector
{
	public enum ELineEnding
	{
		/** "\n" */
		LF,
		/** "\r\n" */
		CRLF,
		/** a bare "\r" */
		CR,
		/** no line break in the part looked at */
		NONE
	}

	/**
	 * The most characters looked at; the reader is reset to where it was, so a first line longer
	 * than this counts as NONE.
	 */
	private static final int READ_LIMIT = 4096;

	/**
	 * Reads up to the first line break and resets the reader to where it was.
	 */
	public static ELineEnding detect(BufferedReader reader) throws IOException
	{
		// One more than READ_LIMIT, so the extra read after a '\r' at the last place looked at
		// stays within the mark.
		reader.mark(READ_LIMIT + 1);
		try {
			for (int i = 0; i < READ_LIMIT; ++i) {
				int ch = reader.read();
				if (ch == -1) {
					break;
				}
				if (ch == '\n') {
					return ELineEnding.LF;
				}
				if (ch == '\r') {
					// A '\r' that ends the input reads -1 here and counts as CR.
					return (reader.read() == '\n') ? ELineEnding.CRLF : ELineEnding.CR;
				}
			}
			return ELineEnding.NONE;
		}
		finally {
			reader.reset();
		}
	}

	private LineEndingDetector()
	{
	}
}
