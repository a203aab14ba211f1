/*
 * Collects characters in a FastCharBuffer kept in write mode, where the position counts pending
 * chars, and hands them to a sink Writer when the buffer is full, on flush() or on close().
 * doFlush flips the buffer, writes all pending chars to the sink in one call, then compacts back
 * to write mode. The closed flag makes every write and flush throw after close.
 */
package com.ibm.neo.io;

import java.io.IOException;
import java.io.Writer;

public class FastBufferedWriter extends Writer
{
    private static final int DEFAULT_BUFFER_SIZE = 8192;

    private final Writer mSink;
    private final FastCharBuffer mBuffer;
    private boolean mClosed = false;

    public FastBufferedWriter(Writer sink) {
        this(sink, DEFAULT_BUFFER_SIZE);
    }

    public FastBufferedWriter(Writer sink, int bufferSize) {
        mSink = sink;
        mBuffer = FastCharBuffer.allocate(bufferSize);
        // On a fresh buffer flip sets limit and position to 0, so the first write runs an empty
        // doFlush whose compact opens the buffer to full capacity.
        mBuffer.flip();
    }

    @Override
    public void write(int c) throws IOException {
        checkIfClosed();
        if (!mBuffer.hasRemaining()) {
        	doFlush();
        }
        mBuffer.put((char)c);
    }

    @Override
    public void write(char[] cbuf, int off, int len) throws IOException {
        checkIfClosed();

        while (len > 0) {
            if (!mBuffer.hasRemaining()) {
            	doFlush();
            }
            int n = Math.min(mBuffer.remaining(), len);
            mBuffer.put(cbuf, off, n);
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
            if (!mBuffer.hasRemaining()) {
            	doFlush();
            }
            int n = Math.min(mBuffer.remaining(), len);
            // This put takes an end index rather than a length, hence off + n.
            mBuffer.put(str, off, off + n);
            off += n;
            len -= n;
        }
    }

    @Override
    public Writer append(CharSequence csq) throws IOException {
        // A null sequence is written as the four chars "null", as Writer.append requires.
        String str = (csq == null ? "null" : csq.toString());
        write(str, 0, str.length());
        return this;
    }

    @Override
    public Writer append(CharSequence csq, int start, int end) throws IOException {
        String str = (csq == null ? "null" : csq.subSequence(start, end).toString());
        write(str, 0, str.length());
        return this;
    }

    @Override
    public void flush() throws IOException {
        checkIfClosed();
        doFlush();
        mSink.flush();
    }

    @Override
    public void close() throws IOException {
        if (!mClosed) {
        	// Set first so a failing flush is not retried by a later close; the finally still
        	// closes the sink.
        	mClosed = true;
            // Buffered chars are written to the sink, and the sink is then closed.
            try {
                doFlush();
            } finally {
                mSink.close();
            }
        }
    }
    
    private void checkIfClosed() throws IOException {
        if (mClosed)
            throw new IOException("Stream closed");
    }
    
    private void doFlush() throws IOException {
    	mBuffer.flip();
    	try {
    		// Writes every char between position and limit; if the sink throws, the position has
    		// not moved, so compact keeps the pending chars.
    		mBuffer.read(mSink);
    	} finally {
    		mBuffer.compact();
    	}
    }
}
