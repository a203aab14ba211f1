package com.ibm.neo.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * Like {@link InputStreamReader} but "more closable" e.g. doesn't ignore {@code close()} when
 * {@code read()} waits on blocking I/O in the underlying stream.
 */
public class FastInputStreamReader extends Reader {
	private final InputStream mInput;
	private final CharsetDecoder mDecoder;
	private final ByteBuffer mInputBuf = ByteBuffer.wrap(new byte[8192]);
	private final CharBuffer mOutputBuf = CharBuffer.wrap(new char[4096]);
	private boolean mEndOfInput = false;
	private boolean mEndOfOutput = false;
	private volatile boolean mClosed = false;

	/**
	 * Constructor.
	 * 
	 * @param in The {@link InputStream} to wrap and provide a {@link Reader} interface for
	 */
	public FastInputStreamReader(InputStream in) {
		this(in, Charset.defaultCharset());
	}

	/**
	 * Constructor.
	 * 
	 * @param in The {@link InputStream} to wrap and provide a {@link Reader} interface for
	 * @param charsetName The name of the {@link Charset} to use to decode {@code in}
	 */
	public FastInputStreamReader(InputStream in, String charsetName) {
		mInput = in;
		mDecoder = Charset.forName(charsetName)
			.newDecoder()
			.onMalformedInput(CodingErrorAction.REPLACE)
			.onUnmappableCharacter(CodingErrorAction.REPLACE);
		// Start both buffers with no remaining data (position equals capacity), so the first read
		// calls fillOutput and the first fillInput compacts to an empty buffer instead of decoding
		// 8192 zero bytes.
		mInputBuf.position(mInputBuf.capacity());
		mOutputBuf.position(mOutputBuf.capacity());
	}

	/**
	 * Constructor.
	 * 
	 * @param in The {@link InputStream} to wrap and provide a {@link Reader} interface for
	 * @param charset The {@link Charset} to use to decode {@code in}
	 */
	public FastInputStreamReader(InputStream in, Charset charset) {
		mInput = in;
		mDecoder = charset.newDecoder()
			.onMalformedInput(CodingErrorAction.REPLACE)
			.onUnmappableCharacter(CodingErrorAction.REPLACE);
		// Start both buffers with no remaining data (position equals capacity), so the first read
		// calls fillOutput and the first fillInput compacts to an empty buffer instead of decoding
		// 8192 zero bytes.
		mInputBuf.position(mInputBuf.capacity());
		mOutputBuf.position(mOutputBuf.capacity());
	}

	@Override
	public int read() throws IOException {
		checkIfClosed();
		while (!mOutputBuf.hasRemaining() && fillOutput());
		if (mOutputBuf.hasRemaining()) {
			return mOutputBuf.get();
		} else {
			return -1;
		}
	}

	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		checkIfClosed();
		while (!mOutputBuf.hasRemaining() && fillOutput());
		if (mOutputBuf.hasRemaining()) {
			len = Math.min(len, mOutputBuf.remaining());
			mOutputBuf.get(cbuf, off, len);
			return len;
		} else {
			return -1;
		}
	}

	@Override
	public int read(CharBuffer target) throws IOException {
		checkIfClosed();
		while (!mOutputBuf.hasRemaining() && fillOutput());
		if (mOutputBuf.hasRemaining()) {
			final int len = Math.min(target.remaining(), mOutputBuf.remaining());
			// Copy straight from the backing array and then advance the position by hand, since
			// put(char[], int, int) does not move mOutputBuf.
			target.put(mOutputBuf.array(), mOutputBuf.position(), len);
			mOutputBuf.position(mOutputBuf.position() + len);
			return len;
		} else {
			return -1;
		}
	}

	@Override
	public void close() throws IOException {
		// The flag is set before the stream is closed, so a read blocked in another thread fails
		// with checkIfClosed on its next call, and a second close does nothing.
		if (!mClosed) {
			mClosed = true;
			mInput.close();
		}
	}

	private void checkIfClosed() throws IOException {
		if (mClosed) {
			throw new IOException("Reader was closed");
		}
	}

	/**
	 * Decode more chars into {@link #mOutputBuf}.
	 * 
	 * @return {@code true} if more might be available
	 * @throws IOException On I/O or decoding error
	 */
	private boolean fillOutput() throws IOException {
		if (mEndOfOutput) {
			return false;
		}

		// Compact keeps undelivered chars and switches the buffer to write mode for the decoder;
		// afterwards flip makes all decoded chars readable again.
		mOutputBuf.compact();		// a little gross, but works out because position will always be at beginning when the decoder overflows

		if (fillInput()) {
			mDecoder.decode(mInputBuf, mOutputBuf, false);
			mOutputBuf.flip();
			return true;
		} else {
			// At the end of the stream, decode the remaining bytes with endOfInput true and flush,
			// so a trailing partial sequence becomes a replacement char rather than being dropped.
			mDecoder.decode(mInputBuf, mOutputBuf, true);
			mDecoder.flush(mOutputBuf);
			mOutputBuf.flip();
			mEndOfOutput = true;
			return false;
		}
	}

	/**
	 * Attempt to fill input buffer.
	 * 
	 * @return {@code false} on end-of-stream
	 * @throws IOException On I/O error
	 */
	private boolean fillInput() throws IOException {
		if (mEndOfInput) {
			return false;
		}
		// Compact keeps any bytes the decoder has not consumed yet, such as an incomplete
		// multi-byte sequence, in front of the newly read bytes.
		mInputBuf.compact();
		final int numRead = mInput.read(mInputBuf.array(), mInputBuf.position(), mInputBuf.remaining());
		if (-1 == numRead) {
			// On end of stream, only the leftover bytes are kept readable (position 0 up to the
			// old position) for the final decode.
			mInputBuf.limit(mInputBuf.position());
			mInputBuf.position(0);
			mEndOfInput = true;
			return false;
		} else {
			// A read of zero bytes still returns true, so the caller keeps looping until data
			// arrives or the stream ends.
			mInputBuf.limit(mInputBuf.position() + numRead);
			mInputBuf.position(0);
			return true;
		}
	}
}
