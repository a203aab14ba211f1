/*
 * Reads, overwrites and appends fixed-size pages in a store's file opened read-write. Each call
 * checks that buf holds exactly one page, seeks the channel to pageIndex times the page size (or
 * to the file end for append) and loops until the whole page is transferred.
 */
package com.ibm.neo.dataimport.cdf.paging.file;

import com.ibm.neo.dataimport.cdf.paging.IPageRandomAccess;
import com.ibm.neo.dataimport.cdf.paging.IPageStore;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FilePageRandomAccess implements IPageRandomAccess {
	private final FilePageStore mStore;
	private final FileChannel mChannel;
	private boolean mClosed = false;
	public FilePageRandomAccess(final FilePageStore store) throws IOException {
		mStore = store;
		mChannel = new RandomAccessFile(store.getPageFile(),"rw").getChannel();
	}
	@Override
	public IPageStore getStore() { return mStore; }
	@Override
	public boolean read(final long pageIndex, final ByteBuffer buf) throws IOException {
		final int pageSize = mStore.getPageSize();
		// Byte offset of the page: index 3 with 4096-byte pages starts at 12288.
		final long pos = pageIndex*pageSize;
		int bytesRead = 0;
		if(pageIndex<0)
			throw new IndexOutOfBoundsException("pageIndex < 0");
		if(buf.remaining()!=pageSize)
			throw new IOException(String.format("Buffer size (%d bytes) is inconsistent with page size (%d bytes).",buf.remaining(),pageSize));
		mChannel.position(pos);
		while(bytesRead<pageSize) {
			final int len = mChannel.read(buf);
			// End of file before a full page means the page is not there; a page cut off partway
			// also returns false, with buf partly filled.
			if(len<0)
				return false;
			bytesRead+=len;
		}
		return true;
	}
	@Override
	public void write(final long pageIndex, final ByteBuffer buf) throws IOException {
		final int pageSize = mStore.getPageSize();
		int bytesWritten = 0;
		if(pageIndex<0)
			throw new IndexOutOfBoundsException("pageIndex < 0");
		if(buf.remaining()!=pageSize)
			throw new IOException(String.format("Buffer size (%d bytes) is inconsistent with page size (%d bytes).",buf.remaining(),pageSize));
		// A position beyond the file's size is allowed; writing there extends the file.
		mChannel.position(pageIndex*mStore.getPageSize());
		while(bytesWritten<pageSize) {
			final int len = mChannel.write(buf);
			bytesWritten+=len;
		}
	}
	@Override
	public void append(final ByteBuffer buf) throws IOException {
		final int pageSize = mStore.getPageSize();
		int bytesWritten = 0;
		if(buf.remaining()!=pageSize)
			throw new IOException(String.format("Buffer size (%d bytes) is inconsistent with page size (%d bytes).",buf.remaining(),pageSize));
		// Seeking to the channel size places the page after the last byte, so a file holding 2
		// pages gets the new page at index 2.
		mChannel.position(mChannel.size());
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
