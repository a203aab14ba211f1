package com.ibm.norbevia.aurora.core.pool;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Process-wide pool of dom4j SAX readers: borrowReader hands out an idle reader or a new one, and
 * returnReader puts it back for the next caller. The readers neither validate nor load external
 * entities or DTDs.
 */
public final class XQESAXReaderPool
{
	/** At most this many idle readers are kept; further returned readers are dropped. */
	private static final int MAX_IDLE = 10;

	private static final XQESAXReaderPool INSTANCE = new XQESAXReaderPool();

	private final ConcurrentLinkedQueue<SAXReader> mIdle = new ConcurrentLinkedQueue<SAXReader>();

	private XQESAXReaderPool()
	{
	}

	public static XQESAXReaderPool getInstance()
	{
		return INSTANCE;
	}

	public SAXReader borrowReader() throws SAXException
	{
		// A reused reader keeps the features set when it was created.
		SAXReader reader = mIdle.poll();
		if (null != reader) {
			return reader;
		}
		// false makes the reader non-validating.
		reader = new SAXReader(false);
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return reader;
	}

	/** A null reader (one that was never borrowed) is ignored. */
	public void returnReader(SAXReader reader)
	{
		// The size check and the offer are separate steps. Concurrent returns can therefore leave
		// a few more than MAX_IDLE idle readers. A caller must not keep using a reader after
		// returning it.
		if (null != reader && mIdle.size() < MAX_IDLE) {
			mIdle.offer(reader);
		}
	}
}
