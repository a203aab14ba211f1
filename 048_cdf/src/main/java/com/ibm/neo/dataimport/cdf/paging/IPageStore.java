/*
 * Declares a page store with one page size and a page count, flags for random-access and
 * append-preservation support, factories for appenders, readers and random-access handles, and
 * clear and destroy operations.
 */
package com.ibm.neo.dataimport.cdf.paging;

import java.io.IOException;

public interface IPageStore
{
	public abstract int getPageSize();
	
	public abstract long getPageCount();
	
	public abstract boolean isRandomAccessSupported();
	
	public abstract boolean isAppendPreservationSupported();
	
	public abstract IPageAppender openAppender(boolean preserveAppend)
			throws IOException;
	
	public abstract IPageReader openReader()
			throws IOException;
	
	public abstract IPageRandomAccess openRandomAccess()
			throws IOException;
	
	public abstract void clear()
			throws IOException;
	
	public abstract void destroy()
			throws IOException;
}
