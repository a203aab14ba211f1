/*
 * Keeps pages of a fixed size back to back in a single file, creating the file and any missing
 * parent directories at construction. The page count is derived from the file length, and the
 * reader, appender and random-access classes each open their own channel on the file.
 */
package com.ibm.neo.dataimport.cdf.paging.file;

import com.ibm.neo.dataimport.cdf.paging.IPageAppender;
import com.ibm.neo.dataimport.cdf.paging.IPageRandomAccess;
import com.ibm.neo.dataimport.cdf.paging.IPageReader;
import com.ibm.neo.dataimport.cdf.paging.IPageStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.NullArgumentException;

public class FilePageStore implements IPageStore {
	private final File mPageFile;
	private final int mPageSize;
	public FilePageStore(final File pageFile, final int pageSize) throws IOException {
		if(null==pageFile)
			throw new NullArgumentException("pageFile");
		if(pageSize<1)
			throw new IllegalArgumentException("pageSize < 1");
		mPageFile = pageFile;
		mPageSize = pageSize;
		// A new store starts with an existing, empty file, so readers opening it do not fail on a
		// missing file.
		if(!mPageFile.exists()) {
			final File parentDir = mPageFile.getParentFile();
			if(null!=parentDir&&!parentDir.exists())
				FileUtils.forceMkdir(parentDir);
			if(!mPageFile.createNewFile())
				throw new IOException("Failed to create file: "+mPageFile.getAbsolutePath());
		}
	}
	public File getPageFile() { return mPageFile; }
	@Override
	public int getPageSize() { return mPageSize; }
	@Override
	public long getPageCount() { return mPageFile.length()/mPageSize; }
	@Override
	public boolean isRandomAccessSupported() { return true; }
	@Override
	public boolean isAppendPreservationSupported() { return true; }
	@Override
	public IPageAppender openAppender(final boolean preserve) throws IOException { return new FilePageAppender(this,preserve); }
	@Override
	public IPageReader openReader() throws IOException { return new FilePageReader(this); }
	@Override
	public IPageRandomAccess openRandomAccess() throws IOException { return new FilePageRandomAccess(this); }
	@Override
	public void clear() throws IOException {
		if(mPageFile.exists()) {
			// Keeps the file but cuts it to zero length, so the page count becomes 0.
			final FileChannel channel = new FileOutputStream(mPageFile).getChannel();
			try { channel.truncate(0); }
			finally { channel.close(); }
		}
	}
	@Override
	public void destroy() throws IOException {
		if(mPageFile.exists()) {
			// If the file cannot be deleted now, deletion is scheduled for when the JVM exits.
			if(!mPageFile.delete())
				mPageFile.deleteOnExit();
		}
	}
}
