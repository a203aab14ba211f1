/*
 * Adds writing a buffer at a given offset to the reader and appender contracts.
 */
package com.ibm.neo.dataimport.cdf.paging;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface IPageRandomAccess extends IPageReader, IPageAppender
{
	public abstract void write(long offset, ByteBuffer buf)
			throws IOException;
}
