// Stand-in for the dispatcher SDK's (pogo) pool of dom4j SAX readers.
package com.norbevia.pogo.pdk.xml;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A process-wide pool of {@link PooledSAXReader}s: {@link #get()} hands out an idle reader or a
 * new one, and {@link PooledSAXReader#release()} puts it back. prepare(true, n) keeps at most n
 * idle readers; prepare(false, ...) keeps none, so every reader is new.
 */
public final class SAXReaderPool {

    private static final SAXReaderPool INSTANCE = new SAXReaderPool();

    private final Deque<PooledSAXReader> idle = new ArrayDeque<PooledSAXReader>();

    private boolean pooling = true;

    private int maxIdle = 10;

    private SAXReaderPool() {
    }

    public static SAXReaderPool getInstance() {
        return INSTANCE;
    }

    public static void prepare(boolean pooling, int maxIdle) {
        synchronized (INSTANCE) {
            INSTANCE.pooling = pooling;
            INSTANCE.maxIdle = maxIdle;
            while (INSTANCE.idle.size() > (pooling ? maxIdle : 0)) {
                INSTANCE.idle.pop();
            }
        }
    }

    public synchronized PooledSAXReader get() {
        PooledSAXReader reader = idle.poll();
        return reader != null ? reader : new PooledSAXReader(this);
    }

    synchronized void release(PooledSAXReader reader) {
        if (pooling && idle.size() < maxIdle) {
            idle.push(reader);
        }
    }
}
