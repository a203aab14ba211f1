/*
 * Declares reading into a buffer from an offset, a closed check, closing, and access to the
 * IPageStore.
 */
package com.ibm.neo.dataimport.cdf.paging;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface IPageReader extends Cloneable
{
	public abstract IPageStore getStore();
	
	public abstract boolean read(long offset, ByteBuffer buf)
			throws IOException;
	
	public abstract boolean isClosed();
	
	public abstract void close()
			throws IOException;
}
