// Stand-in for the dispatcher SDK's (pogo) pool of dom4j SAX readers.
package com.norbevia.pogo.pdk.xml;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A process-wide pool of {@link PooledSAXReader}s: {@link #get()} hands out an idle reader or a
 * new one, and {@link PooledSAXReader#release()} puts it back.
 */
public final class SAXReaderPool {

    private static final SAXReaderPool INSTANCE = new SAXReaderPool();

    private final Deque<PooledSAXReader> idle = new ArrayDeque<PooledSAXReader>();

    private SAXReaderPool() {
    }

    public static SAXReaderPool getInstance() {
        return INSTANCE;
    }

    public synchronized PooledSAXReader get() {
        PooledSAXReader reader = idle.poll();
        return reader != null ? reader : new PooledSAXReader(this);
    }

    synchronized void release(PooledSAXReader reader) {
        idle.push(reader);
    }
}
