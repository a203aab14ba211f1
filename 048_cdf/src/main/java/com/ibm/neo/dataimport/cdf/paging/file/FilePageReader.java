/*
 * Reads one page at a time by index from a store's file opened read-only, positioning the channel
 * at pageIndex times the page size before each read.
 */
package com.ibm.neo.dataimport.cdf.paging.file;

import com.ibm.neo.dataimport.cdf.paging.IPageReader;
import com.ibm.neo.dataimport.cdf.paging.IPageStore;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FilePageReader implements IPageReader {
	private final FilePageStore mStore;
	private final FileChannel mChannel;
	private boolean mClosed = false;
	public FilePageReader(final FilePageStore store) throws IOException {
		mStore = store;
		mChannel = new FileInputStream(store.getPageFile()).getChannel();
	}
	@Override
	public IPageStore getStore() { return mStore; }
	@Override
	public boolean read(final long pageIndex, final ByteBuffer buf) throws IOException {
		final int pageSize = mStore.getPageSize();
		final long pos = pageIndex*pageSize;
		int bytesRead = 0;
		if(pageIndex<0)
			throw new IndexOutOfBoundsException("pageIndex < 0");
		// buf must have exactly one page of room, so callers size and position it before each
		// read.
		if(buf.remaining()!=pageSize)
			throw new IOException(String.format("Buffer size (%d bytes) is inconsistent with page size (%d bytes).",buf.remaining(),pageSize));
		mChannel.position(pos);
		while(bytesRead<pageSize) {
			final int len = mChannel.read(buf);
			// A negative count means end of file, so an index at or beyond the page count returns
			// false instead of throwing.
			if(len<0)
				return false;
			bytesRead+=len;
		}
		return true;
	}
	@Override
	public boolean isClosed() { return mClosed; }
	@Override
	public void close() throws IOException {
		if(!mClosed) {
			mClosed = true;
			mChannel.close();
		}
	}
	@Override
	protected void finalize() throws Throwable {
		try {
			close();
		}
		catch(final Exception e) { ; }
	}
}
