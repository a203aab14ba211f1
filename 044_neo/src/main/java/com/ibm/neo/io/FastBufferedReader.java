/*
 * Reads characters from a source Reader through a FastCharBuffer kept in read mode, where position
 * to limit is the unread data. Every read path calls fill() only once the buffer is empty. Without
 * a mark, fill() compacts and refills from index 0. With a mark, it appends after the limit so the
 * data from index 0 survives for reset(). readLine splits on "\n", "\r" or "\r\n", pairing a "\r"
 * and "\n" that arrive in different fills.
 */
package com.ibm.neo.io;

import java.io.IOException;
import java.io.Reader;

public class FastBufferedReader extends Reader
{

	private static final int DEFAULT_BUFFER_SIZE = 8192;

	private final Reader mSource;
	private final StringBuilder mLineBuilder = new StringBuilder(80);
	private FastCharBuffer mBuffer;
	private boolean mClosed = false;
	private boolean mEndOfStream = false;
	private boolean mMarked = false;
	
	public FastBufferedReader(Reader in, int sz) {
		super(in);
		mSource = in;
		mBuffer = FastCharBuffer.allocate(sz);
		mBuffer.flip();
	}
	
	public FastBufferedReader(Reader in) {
		this(in, DEFAULT_BUFFER_SIZE);
	}
	
	private void checkIfClosed() throws IOException {
		if (mClosed)
			throw new IOException("Stream closed");
	}
	
	private boolean fill() throws IOException {
		int oldPos = mBuffer.position();
		int oldLimit = mBuffer.limit();
		
		// A full buffer leaves no room to append while keeping marked data, so the mark is dropped
		// and the next steps compact over it.
		if (oldLimit == mBuffer.capacity())
			mMarked = false;
		
		if (!mEndOfStream) {
			// Keep everything before the position, because reset() returns to index 0; read only
			// into the space between the old limit and capacity.
			if (mMarked) {
				mBuffer.position(oldLimit);
				mBuffer.limit(mBuffer.capacity());
				
				int len = mBuffer.write(mSource);
				// End of stream: the buffer was empty on entry, so restoring the old indices
				// leaves it empty and the caller sees false.
				if (len < 0) {
					mBuffer.position(oldPos);
					mBuffer.limit(oldLimit);
					mEndOfStream = true;
				} else {
					// The new limit is the end of the freshly read chars; the position goes back
					// to where the caller stopped reading.
					mBuffer.limit(mBuffer.position());
					mBuffer.position(oldPos);
				}
			} else {
				// Moves unread chars to the front and opens the rest for writing; since the buffer
				// is empty here, this simply resets it.
				mBuffer.compact();
				
				int len = mBuffer.write(mSource);
				if (len < 0) {
					mBuffer.position(oldPos);
					mBuffer.limit(oldLimit);
					mEndOfStream = true;
				} else {
					mBuffer.flip();
				}
			}
		}
		
		return mBuffer.hasRemaining();
	}

	@Override
	public int read() throws IOException {
		checkIfClosed();
		if (!mBuffer.hasRemaining() && !fill())
			return -1;
		return mBuffer.get();
	}
	
	@Override
	public int read(char[] cbuf) throws IOException {
		return read(cbuf, 0, cbuf.length);
	}
	
	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		checkIfClosed();
		
		if (!mBuffer.hasRemaining() && !fill()) {
			return -1;
		}
		
		len = Math.min(len, mBuffer.remaining());
		mBuffer.get(cbuf, off, len);
		return len;
	}
	
	public String readLine() throws IOException {
		checkIfClosed();
		
		mLineBuilder.setLength(0);
		boolean foundEOL = false;
		String line = null;
		
		while (!foundEOL) {
			if (!mBuffer.hasRemaining() && !fill()) {
				// At end of stream a last line without a terminator is still returned; with
				// nothing gathered, line stays null.
				if (mLineBuilder.length() > 0)
					line = mLineBuilder.toString();
				break;
			}
			
			int eolPos = mBuffer.find('\n', '\r');
			if (-1 == eolPos) {
				// No terminator in the buffer yet, so move all of it into the builder and refill.
				mBuffer.read(mLineBuilder);
				continue;
			}
			foundEOL = true;
			
			int len = eolPos - mBuffer.position();
			// The whole line sits in the buffer, so build the String directly without copying
			// through the builder.
			if (mLineBuilder.length() == 0) {
				line = mBuffer.getString(len);
			} else {
				mBuffer.read(mLineBuilder, len);
				line = mLineBuilder.toString();
			}

			mBuffer.advance(1);
			// The terminator is read by absolute index before the fill on the next line, which may
			// compact the buffer and move it.
			char chr = mBuffer.get(eolPos);
			// A '\r' as the last buffered char is paired with a '\n' arriving in the next fill.
			if (chr == '\r' && (mBuffer.hasRemaining() || fill()) && mBuffer.get(mBuffer.position()) == '\n') {
				mBuffer.advance(1);
			}
		}

		return line;
	}
	
	public String readLine(int maxChars) throws IOException {
		checkIfClosed();
		
		mLineBuilder.setLength(0);
		boolean foundEOL = false;
		String line = null;
		
		while (!foundEOL) {
			if (!mBuffer.hasRemaining() && !fill()) {
				if (mLineBuilder.length() > 0)
					line = mLineBuilder.toString();
				break;
			}
			
			int eolPos = mBuffer.find('\n', '\r');
			if (-1 == eolPos) {
				// Checked before appending, so an overlong line throws with maxChars counting only
				// the chars before the terminator; with maxChars 3, "abcd\n" throws because 0 + 4
				// > 3.
				if (mLineBuilder.length() + mBuffer.remaining() > maxChars)
					throw new LineOverflowException(maxChars);
				mBuffer.read(mLineBuilder);
				continue;
			}
			foundEOL = true;
			
			int len = eolPos - mBuffer.position();
			if (mLineBuilder.length() + len > maxChars) {
				throw new LineOverflowException(maxChars);
			}
			if (mLineBuilder.length() == 0) {
				line = mBuffer.getString(len);
			} else {
				mBuffer.read(mLineBuilder, len);
				line = mLineBuilder.toString();
			}

			mBuffer.advance(1);
			char chr = mBuffer.get(eolPos);
			if (chr == '\r' && (mBuffer.hasRemaining() || fill()) && mBuffer.get(mBuffer.position()) == '\n') {
				mBuffer.advance(1);
			}
		}

		return line;
	}

	@Override
	public long skip(long n) throws IOException {
		checkIfClosed();
		
		if (n < 0)
			throw new IllegalArgumentException("n < 0");
		
		long skipped = 0;
		
		while (n > 0 && (mBuffer.hasRemaining() || fill())) {
			// The int cast is safe because remaining() bounds the value.
			int jump = (int) Math.min(n, mBuffer.remaining());
			mBuffer.advance(jump);
			n -= jump;
			skipped += jump;
		}
		
		return skipped;
	}
	
	@Override
	public boolean ready() throws IOException {
		checkIfClosed();
		return !mEndOfStream && (mBuffer.hasRemaining() || mSource.ready());
	}
	
	@Override
	public boolean markSupported() {
		return true;
	}
	
	@Override
	public void mark(int readAheadLimit) throws IOException {
		checkIfClosed();
		
		// compact plus flip moves the unread data to index 0, so position 0 is the mark point that
		// reset() returns to.
		mBuffer.compact();
		mBuffer.flip();
		
		// A bigger buffer lets up to readAheadLimit chars be appended before fill() finds it full
		// and drops the mark.
		if (readAheadLimit > mBuffer.capacity()) {
			FastCharBuffer newBuffer = FastCharBuffer.allocate(readAheadLimit);
			newBuffer.put(mBuffer);
			newBuffer.flip();
			mBuffer = newBuffer;
		}
		
		mMarked = true;
	}
	
	@Override
	public void reset() throws IOException {
		checkIfClosed();
		
		if (!mMarked)
			throw new IOException("Mark invalid");
		
		// Clearing the mark allows only one reset per mark; a second reset throws.
		mMarked = false;
		mBuffer.position(0);
	}

	@Override
	public void close() throws IOException {
		// Calling close again does nothing and does not close the source twice.
		if (mClosed)
			return;
		
		mClosed = true;
		mSource.close();
	}
}
