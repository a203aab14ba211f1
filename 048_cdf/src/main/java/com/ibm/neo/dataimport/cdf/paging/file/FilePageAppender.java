/*
 * Appends fixed-size pages to the end of a store's file through a FileChannel opened from a
 * FileOutputStream.
 */
package com.ibm.neo.dataimport.cdf.paging.file;

import com.ibm.neo.dataimport.cdf.paging.IPageAppender;
import com.ibm.neo.dataimport.cdf.paging.IPageStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FilePageAppender implements IPageAppender {
	private final FilePageStore mStore;
	private final FileChannel mChannel;
	private boolean mClosed = false;
	public FilePageAppender(final FilePageStore store, final boolean preserve) throws IOException {
		mStore = store;
		// preserve is the stream's append flag: true writes after the existing pages, false
		// truncates the file to empty on open.
		mChannel = new FileOutputStream(store.getPageFile(), preserve).getChannel();
	}
	@Override
	public IPageStore getStore() { return mStore; }
	@Override
	public void append(final ByteBuffer buf) throws IOException {
		final int pageSize = mStore.getPageSize();
		int bytesWritten = 0;
		if(buf.remaining()!=pageSize)
			throw new IOException(String.format("Buffer size (%d bytes) is inconsistent with page size (%d bytes).",buf.remaining(),pageSize));
		// A channel write may take fewer bytes than remain, so it repeats until a full page has
		// gone out.
		while(bytesWritten<pageSize) {
			final int len = mChannel.write(buf);
			bytesWritten+=len;
		}
	}
	@Override
	public boolean isClosed() { return mClosed; }
	@Override
	public void flush() throws IOException { mChannel.force(true); }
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
