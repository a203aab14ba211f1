package com.ibm.neo.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * Like {@link OutputStreamWriter}, but accepts interruption.
 */
public class FastOutputStreamWriter extends Writer {
	private final OutputStream mOutput;
	private final CharsetEncoder mEncoder;
	private final CharBuffer mInputBuf = CharBuffer.wrap(new char[4096]);
	private final ByteBuffer mOutputBuf = ByteBuffer.wrap(new byte[8192]);
	/**
	 * Staging array for String.getChars; its size matches mInputBuf, so each chunk of n chars
	 * always fits.
	 */
	private final char[] mTempBuf = new char[4096];		// used for writing Strings
	private volatile boolean mClosed = false;

	/**
	 * Constructor.
	 * 
	 * @param output The {@link OutputStream} to wrap and provide a {@link Writer} interface for
	 */
	public FastOutputStreamWriter(OutputStream output) {
		this(output, Charset.defaultCharset());
	}

	/**
	 * Constructor.
	 * 
	 * @param output The {@link OutputStream} to wrap and provide a {@link Writer} interface for
	 * @param charsetName The name of the {@link Charset} to use to encode {@code output}
	 */
	public FastOutputStreamWriter(OutputStream output, String charsetName) {
		this(output, Charset.forName(charsetName));
	}

	/**
	 * Constructor.
	 * 
	 * @param output The {@link OutputStream} to wrap and provide a {@link Writer} interface for
	 * @param charset The {@link Charset} to use to encode {@code output}
	 */
	public FastOutputStreamWriter(OutputStream output, Charset charset) {
		mOutput = output;
		mEncoder = charset.newEncoder()
			.onMalformedInput(CodingErrorAction.REPLACE)
			.onUnmappableCharacter(CodingErrorAction.REPLACE);
	}

	@Override
	public void write(int c) throws IOException {
		checkIfClosed();
		// Encode only once the buffer is full; chars are held here until that point or until
		// flush.
		if (!mInputBuf.hasRemaining()) {
			doFlushInput(false);
		}
		mInputBuf.put((char) c);
	}

	@Override
	public void write(char[] cbuf) throws IOException {
		write(cbuf, 0, cbuf.length);
	}

	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		checkIfClosed();
		while (len > 0) {
			if (!mInputBuf.hasRemaining()) {
				doFlushInput(false);
			}
			final int n = Math.min(len, mInputBuf.remaining());
			mInputBuf.put(cbuf, off, n);
			off += n;
			len -= n;
		}
	}

	@Override
	public void write(String str) throws IOException {
		write(str, 0, str.length());
	}

	@Override
	public void write(String str, int off, int len) throws IOException {
		checkIfClosed();
		while (len > 0) {
			if (!mInputBuf.hasRemaining()) {
				doFlushInput(false);
			}
			final int n = Math.min(len, mInputBuf.remaining());
			final int pos = mInputBuf.position();
			// At most n chars are copied, where n is no more than the space left in mInputBuf,
			// which is 4096 at most, the size of mTempBuf.
			str.getChars(off, off + n, mTempBuf, 0);		// because we can't access a String's chars any other way
			System.arraycopy(mTempBuf, 0, mInputBuf.array(), pos, n);
			mInputBuf.position(pos + n);
			off += n;
			len -= n;
		}
	}

	@Override
	public Writer append(char c) throws IOException {
		write(c);
		return this;
	}

	@Override
	public Writer append(CharSequence csq) throws IOException {
		// A null sequence is written as "null", the same as the Writer.append contract.
		final String str = (csq == null) ? "null" : csq.toString();
		write(str, 0, str.length());
		return this;
	}

	@Override
	public Writer append(CharSequence csq, int start, int end) throws IOException {
		final String str = (csq == null) ? "null" : csq.subSequence(start, end).toString();
		write(str, 0, str.length());
		return this;
	}

	@Override
	public void flush() throws IOException {
		checkIfClosed();
		doFlushInput(true);
		doFlushOutput();
	}

	@Override
	public void close() throws IOException {
		// Flush before closing so buffered chars reach the stream; the finally block closes the
		// stream even if that flush throws.
		if (!mClosed) {
			mClosed = true;
			try {
				doFlushInput(true);
				doFlushOutput();
			} finally {
				mOutput.close();
			}
		}
	}

	private void checkIfClosed() throws IOException {
		if (mClosed) {
			throw new IOException("Writer was closed");
		}
	}

	private void doFlushInput(boolean allOfIt) throws IOException {
		// Flip for encoding, and the finally block compacts back to fill mode, so chars that were
		// not encoded stay at the front even when an exception is thrown.
		mInputBuf.flip();
		try {
			while (mInputBuf.hasRemaining()) {
				// endOfInput is true only during close, so chars written during close are treated
				// as the end of the input.
				CoderResult result = mEncoder.encode(mInputBuf, mOutputBuf, mClosed);
				// If the 8192-byte output buffer is full, it is written out and encoding
				// continues; on underflow, encoding stops, because a trailing partial
				// surrogate cannot be encoded yet.
				if (result.isOverflow()) {
					doFlushOutput();
				} else if (!allOfIt || result.isUnderflow()) {
					break;
				}
			}
		} finally {
			mInputBuf.compact();
		}
	}

	private void doFlushOutput() throws IOException {
		mOutputBuf.flip();
		// Writes everything encoded so far, then clears the buffer for the next round of encoding.
		mOutput.write(mOutputBuf.array(), 0, mOutputBuf.remaining());
		mOutputBuf.clear();
	}
}
