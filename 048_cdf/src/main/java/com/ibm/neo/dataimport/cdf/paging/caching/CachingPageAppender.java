package com.ibm.neo.dataimport.cdf.paging.caching;

import com.ibm.neo.dataimport.cdf.paging.IPageAppender;
import com.ibm.neo.dataimport.cdf.paging.IPageRandomAccess;
import com.ibm.neo.dataimport.cdf.paging.IPageStore;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Appends each page to the primary store first and then mirrors it into the cache store at the
 * same page index.
 */
public class CachingPageAppender implements IPageAppender {
	private final CachingPageStore mStore;
	private final IPageAppender mAppender;
	private final IPageRandomAccess mCacheAccess;
	private boolean mClosed = false;
	public CachingPageAppender(final CachingPageStore store, final boolean preserve) throws IOException {
		mStore = store;
		mAppender = store.getPrimaryStore().openAppender(preserve);
		mCacheAccess = store.getCacheStore().openRandomAccess();
	}
	@Override
	public IPageStore getStore() { return mStore; }
	@Override
	public void append(final ByteBuffer buf) throws IOException {
		final long pageIndex = mStore.getPageCount();
		mAppender.append(buf);
		// The primary append consumes the buffer; rewinding resets position to zero so the cache
		// receives the same page bytes, which assumes the caller's page started at position zero.
		// The cache may hold fewer pages than the primary, so the page goes to its primary index.
		buf.rewind();
		mCacheAccess.write(pageIndex, buf);
	}
	@Override
	public boolean isClosed() { return mClosed; }
	@Override
	public void flush() throws IOException {
		mAppender.flush();
		mCacheAccess.flush();
	}
	@Override
	public void close() throws IOException {
		if(!mClosed) {
			mClosed = true;
			try {
				mAppender.close();
			}
			finally {
				// Runs even if closing the primary appender throws, so the cache handle is never
				// left open.
				mCacheAccess.close();
			}
		}
	}
}
