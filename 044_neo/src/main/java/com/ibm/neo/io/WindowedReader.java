/*
 * Wraps a Reader and copies every character read through it into a WindowedCharacterBuffer, so
 * window() returns the most recently consumed characters, up to the window size. Each read variant
 * forwards to the source and records characters only when the count is positive. skip, ready and
 * close go straight to the source, so skipped characters never enter the window. mark and reset
 * act on the source and the window together.
 */
package com.ibm.neo.io;

import java.io.IOException;
import java.io.Reader;
import java.nio.CharBuffer;

public class WindowedReader extends Reader {

	private Reader mSource;
	
	private WindowedCharacterBuffer mBuffer;

	public WindowedReader(Reader reader, int windowSize) {
		
		if (reader == null) {
			
			throw new IllegalArgumentException("reader is null");
			
		}
		
		mSource = reader;
		
		mBuffer = new WindowedCharacterBuffer(windowSize);
		
	}
	
	@Override
	public int read(CharBuffer target) throws IOException {
		
		// chars are placed at the buffer's position at the time of the read
		int start = target.position();
		
		int charsRead = mSource.read(target);
		
		if (charsRead > 0) {
		
			// array() needs the target to be backed by an accessible array. arrayOffset plus the
			// starting position locates the newly read characters inside that array.
			mBuffer.updateWindow(target.array(), target.arrayOffset() + start, charsRead);
			
		}
		
		return charsRead;
		
	}

	@Override
	public int read() throws IOException {
		
		int charRead = mSource.read();
		
		if (charRead > -1) {
		
			mBuffer.updateWindow((char)charRead);
			
		}
		
		return charRead;
		
	}

	@Override
	public int read(char[] cbuf) throws IOException {
		
		int charsRead = mSource.read(cbuf);

		if (charsRead > 0) {
			
			mBuffer.updateWindow(cbuf, 0, charsRead);
			
		}
		
		return charsRead;
		
	}

	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		
		int charsRead = mSource.read(cbuf, off, len);
		
		if (charsRead > 0) {
			
			mBuffer.updateWindow(cbuf, off, charsRead);

		}

		return charsRead;
		
	}

	@Override
	public long skip(long n) throws IOException {
		
		return mSource.skip(n);
		
	}

	@Override
	public boolean ready() throws IOException {
		
		return mSource.ready();
		
	}

	@Override
	public boolean markSupported() {
		
		return mSource.markSupported();
		
	}

	@Override
	public void mark(int readAheadLimit) throws IOException {
		
		mSource.mark(readAheadLimit);
		
		mBuffer.mark();
		
	}

	@Override
	public void reset() throws IOException {
	
		mSource.reset();
		
		mBuffer.reset();
		
	}

	@Override
	public void close() throws IOException {
	
		mSource.close();
		
	}

	public char[] window() {
		
		return mBuffer.window();
		
	}
	
}
