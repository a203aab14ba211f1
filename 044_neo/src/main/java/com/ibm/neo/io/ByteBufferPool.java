package com.ibm.neo.io;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A pool of byte buffers of one size, byte order and kind (heap or direct). Buffers are taken with
 * {@link #allocate()} and given back with {@link BufferSmartRef#release()}; a free buffer is held
 * softly, so the garbage collector may reclaim it when memory runs short. A buffer that is never
 * released is simply collected.
 */
public final class ByteBufferPool {

    /**
     * A reference to one pooled buffer, valid until it is released.
     */
    public final class BufferSmartRef {
        private ByteBuffer mBuffer;

        private BufferSmartRef(ByteBuffer buffer) {
            mBuffer = buffer;
        }

        /**
         * @return the buffer
         * @throws IllegalStateException if the reference was released
         */
        public synchronized ByteBuffer get() {
            if (null == mBuffer) {
                throw new IllegalStateException("Buffer already released");
            }
            return mBuffer;
        }

        /**
         * Gives the buffer back to the pool; later calls do nothing.
         */
        public synchronized void release() {
            if (null != mBuffer) {
                // Synchronized with get, so two concurrent release calls hand the buffer back only
                // once.
                mFree.offer(new SoftReference<ByteBuffer>(mBuffer));
                mBuffer = null;
            }
        }
    }

    private static final Map<String, ByteBufferPool> SHARED = new ConcurrentHashMap<String, ByteBufferPool>();

    private final int mBufferSize;
    private final ByteOrder mOrder;
    private final boolean mDirect;
    /**
     * Buffers are released and allocated from any thread, hence a concurrent queue.
     */
    private final Queue<SoftReference<ByteBuffer>> mFree = new ConcurrentLinkedQueue<SoftReference<ByteBuffer>>();

    private ByteBufferPool(int bufferSize, ByteOrder order, boolean direct) {
        mBufferSize = bufferSize;
        mOrder = order;
        mDirect = direct;
    }

    /**
     * Returns the pool shared by every caller that asks for the same size, order and kind.
     */
    public static ByteBufferPool getSharedInstance(int bufferSize, ByteOrder order, boolean direct) {
        // For example, "4096/BIG_ENDIAN/true"; each distinct size, order and kind gets its own
        // pool.
        String key = bufferSize + "/" + order + "/" + direct;
        // computeIfAbsent creates at most one pool per key, even under concurrent calls.
        return SHARED.computeIfAbsent(key, k -> new ByteBufferPool(bufferSize, order, direct));
    }

    /**
     * @return the capacity of every buffer of this pool
     */
    public int getBufferSize() {
        return mBufferSize;
    }

    /**
     * Takes a free buffer from the pool, or makes a new one; the buffer is cleared and set to the
     * pool's byte order.
     */
    public BufferSmartRef allocate() {
        SoftReference<ByteBuffer> ref;
        // Drops entries whose buffer the garbage collector already reclaimed and keeps polling.
        while (null != (ref = mFree.poll())) {
            ByteBuffer buf = ref.get();
            if (null != buf) {
                // clear resets position and limit but not the contents; the order is set again
                // because a previous holder may have changed it.
                buf.clear();
                buf.order(mOrder);
                return new BufferSmartRef(buf);
            }
        }
        ByteBuffer buf = mDirect ? ByteBuffer.allocateDirect(mBufferSize) : ByteBuffer.allocate(mBufferSize);
        buf.order(mOrder);
        return new BufferSmartRef(buf);
    }
}
