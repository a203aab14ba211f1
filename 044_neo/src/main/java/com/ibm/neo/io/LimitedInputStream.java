package com.ibm.neo.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@code InputStream} that reads up to a maximum number of bytes.
 */
public class LimitedInputStream extends InputStream {
	private final InputStream mSource;
	private long mBytesLeft;

	/**
	 * Constructor.
	 * 
	 * @param source The {@code InputStream} to read from
	 * @param limit The maximum number of bytes to read
	 */
	public LimitedInputStream(InputStream source, long limit) {
		mSource = source;
		mBytesLeft = limit;
	}

	@Override
	public int available() throws IOException {
		// Reports no more than the remaining limit, clamped to int range because the limit is a
		// long.
		final long available = Math.min(mBytesLeft, mSource.available());
		if (available > Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		} else {
			return (int) available;
		}
	}

	@Override
	public int read() throws IOException {
		if (mBytesLeft > 0) {
			final int b = mSource.read();
			if (-1 == b) {
				// End of stream comes before the limit is reached, so the remaining count is set
				// to zero and every later read returns -1 without touching the source.
				mBytesLeft = 0;
			} else {
				--mBytesLeft;
			}
			return b;
		} else {
			return -1;
		}
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (mBytesLeft > 0) {
			// The cast is safe because the smaller value is at most len, which is an int.
			final int actualLen = mSource.read(b, off, (int) Math.min(len, mBytesLeft));
			if (-1 == actualLen) {
				mBytesLeft = 0;
			} else {
				mBytesLeft -= actualLen;
			}
			return actualLen;
		} else {
			return -1;
		}
	}
}
