package com.ibm.norbevia.pdc.cache.internal;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes every write and flush to the stream it wraps, but closing it only flushes: the wrapped
 * stream (such as the object stream a cached item is serialized to) stays open for its owner.
 */
public class NonClosingOutputStream extends FilterOutputStream
{
	public NonClosingOutputStream(OutputStream out)
	{
		super(out);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		// FilterOutputStream would write the array one byte at a time. This passes it to the
		// wrapped stream in one call.
		out.write(b, off, len);
	}

	@Override
	public void close() throws IOException
	{
		// Flushes so that nothing written through this stream is lost, but the wrapped stream is
		// left open.
		flush();
	}
}
