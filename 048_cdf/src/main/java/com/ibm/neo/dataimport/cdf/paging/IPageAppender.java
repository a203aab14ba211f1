/*
 * Declares appending of byte buffers, flushing and closing, plus access to the IPageStore and a
 * closed check.
 */
package com.ibm.neo.dataimport.cdf.paging;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public interface IPageAppender extends Closeable
{
	public abstract IPageStore getStore();
	
	public abstract void append(ByteBuffer buf)
			throws IOException;
	
	public abstract boolean isClosed();
	
	public abstract void flush()
			throws IOException;
	
	@Override
	public abstract void close()
			throws IOException;
}
