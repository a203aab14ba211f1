// Stand-in for the dispatcher SDK's (pogo) pooled dom4j SAX reader.
package com.norbevia.pogo.pdk.xml;

import org.dom4j.io.SAXReader;

/**
 * A dom4j SAXReader that belongs to a {@link SAXReaderPool}; {@link #release()} hands it back.
 */
public class PooledSAXReader extends SAXReader {

    private final SAXReaderPool pool;

    PooledSAXReader(SAXReaderPool pool) {
        this.pool = pool;
    }

    public void release() {
        pool.release(this);
    }
}
