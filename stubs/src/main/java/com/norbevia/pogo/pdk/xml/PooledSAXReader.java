// Stand-in for the dispatcher SDK's (pogo) pooled dom4j SAX reader.
package com.norbevia.pogo.pdk.xml;

import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * A dom4j SAXReader (external entities off) that belongs to a {@link SAXReaderPool};
 * {@link #release()} hands it back.
 */
public class PooledSAXReader extends SAXReader {

    private final SAXReaderPool pool;

    PooledSAXReader(SAXReaderPool pool) {
        this.pool = pool;
        try {
            setFeature("http://xml.org/sax/features/external-general-entities", false);
            setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reader itself, as a plain dom4j SAXReader. */
    public SAXReader getRealReader() {
        return this;
    }

    public void release() {
        pool.release(this);
    }
}
