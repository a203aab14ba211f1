package com.ibm.neo.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@code InputStream} that throws if we try to read more than the max number of bytes.
 */
public class ThrowingLimitedInputStream extends InputStream {
	private final InputStream mSource;
	private long mBytesLeft;

	/**
	 * Constructor.
	 * 
	 * @param source The {@code InputStream} to read from
	 * @param limit The maximum number of bytes to read
	 */
	public ThrowingLimitedInputStream(InputStream source, long limit) {
		mSource = source;
		mBytesLeft = limit;
	}

	@Override
	public int available() throws IOException {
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
				mBytesLeft = 0;
			} else {
				--mBytesLeft;
			}
			return b;
		} else {
			// Once the limit is used up, reading further throws only if the source reports bytes
			// available; data that is not yet available returns -1, so the check is a best effort.
			if (mSource.available() > 0) {
				throw new IOException("too big");
			} else {
				return -1;
			}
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
			// Like read(), this throws only when more bytes can be read right now; a source that
			// reports 0 available ends quietly.
			if (mSource.available() > 0) {
				throw new IOException("too big");
			} else {
				return -1;
			}
		}
	}
}
