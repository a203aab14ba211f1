package com.ibm.neo.io;

import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * An output stream that collects bytes in a growing in-memory buffer, from which they are drained
 * into a caller's {@link ByteBuffer} with {@link #transferTo(ByteBuffer)}.
 * <p>
 * <strong>THIS TYPE IS <em>NOT</em> THREAD SAFE.</strong>
 */
public class ByteBufferOutputStream extends OutputStream {
    /**
     * Pending bytes lie in [mStart, mEnd); 0 <= mStart <= mEnd <= mBuf.length.
     */
    private byte[] mBuf;
    private int mStart = 0;
    private int mEnd = 0;

    /**
     * @param initialCapacity the initial size of the buffer; it grows as needed
     */
    public ByteBufferOutputStream(int initialCapacity) {
        // At least 1, so doubling always makes room.
        mBuf = new byte[Math.max(1, initialCapacity)];
    }

    /**
     * @return the number of bytes written and not yet transferred
     */
    public int size() {
        return mEnd - mStart;
    }

    @Override
    public void write(int b) {
        ensureSpace(1);
        mBuf[mEnd++] = (byte) b;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        if (off < 0 || len < 0 || off + len > b.length) {
            throw new IndexOutOfBoundsException();
        }
        ensureSpace(len);
        System.arraycopy(b, off, mBuf, mEnd, len);
        mEnd += len;
    }

    /**
     * Moves as many of the held bytes as fit into the remaining space of the target; the bytes that
     * do not fit stay here, in order, for the next transfer.
     *
     * @param target the buffer to put bytes into (in write mode)
     * @return the number of bytes transferred
     */
    public int transferTo(ByteBuffer target) {
        int n = Math.min(size(), target.remaining());
        target.put(mBuf, mStart, n);
        mStart += n;
        // Once drained, writing starts again at the front of the array.
        if (mStart == mEnd) {
            mStart = 0;
            mEnd = 0;
        }
        return n;
    }

    private void ensureSpace(int len) {
        // Compacts before growing: with capacity 8, mStart 6, mEnd 8 and len 4, the 2 pending
        // bytes move to the front and nothing is allocated.
        if (mEnd + len <= mBuf.length) {
            return;
        }
        int size = size();
        byte[] dest = mBuf;
        if (size + len > mBuf.length) {
            // Growing from capacity 8 with 6 pending and len 5 gives max(16, 11) = 16.
            dest = new byte[Math.max(mBuf.length * 2, size + len)];
        }
        // Moves the unread bytes to the front, into the new array if it had to grow.
        System.arraycopy(mBuf, mStart, dest, 0, size);
        mBuf = dest;
        mStart = 0;
        mEnd = size;
    }
}
