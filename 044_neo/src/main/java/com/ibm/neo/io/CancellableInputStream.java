/*
 * Wraps an input stream so another thread can stop further reading: cancel() sets a shared flag,
 * and every later read or skip throws CancellationException before reaching the wrapped stream. A
 * call already blocked inside the wrapped stream is not interrupted, and close, available, mark
 * and reset do not check the flag.
 */
package com.ibm.neo.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class CancellableInputStream extends FilterInputStream
{
    /**
     * Volatile so a flag set by one thread is seen by the thread doing the reads.
     */
    private volatile boolean mCancelled = false;

    public CancellableInputStream(InputStream in) {
        super(in);
    }

    public void cancel() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    @Override
    public int read() throws IOException {
        assertNotCancelled();
        return super.read();
    }

    @Override
    public int read(byte[] b) throws IOException {
        assertNotCancelled();
        return super.read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        assertNotCancelled();
        return super.read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        assertNotCancelled();
        return super.skip(n);
    }

    private void assertNotCancelled()
    {
        // Unchecked, so it passes through callers that only handle IOException.
        if (mCancelled)
            throw new CancellationException();
    }
}
