/*
 * Gives random page access over a primary store backed by a cache store, both opened through the
 * owning CachingPageStore. Reads try the cache first and, on a miss, read the primary and copy the
 * page into the cache. Writes and appends go to the primary first and are then mirrored into the
 * cache at the same index, so later reads of that index hit the cache.
 */
package com.ibm.neo.dataimport.cdf.paging.caching;

import com.ibm.neo.dataimport.cdf.paging.IPageRandomAccess;
import com.ibm.neo.dataimport.cdf.paging.IPageStore;

import java.io.IOException;
import java.nio.ByteBuffer;

public class CachingPageRandomAccess implements IPageRandomAccess {
	private final CachingPageStore mStore;
	private final IPageRandomAccess mPrimaryAccess;
	private final IPageRandomAccess mCacheAccess;
	private boolean mClosed = false;
	public CachingPageRandomAccess(final CachingPageStore store) throws IOException {
		mStore = store;
		mPrimaryAccess = mStore.getPrimaryStore().openRandomAccess();
		mCacheAccess = mStore.getCacheStore().openRandomAccess();
	}
	@Override
	public IPageStore getStore() { return mStore; }
	@Override
	public boolean read(final long pageIndex, final ByteBuffer buf) throws IOException {
		if(mCacheAccess.read(pageIndex, buf))
			return true;
		// Cache miss: read from the primary store and copy the page into the cache
		else if(mPrimaryAccess.read(pageIndex,buf)) {
			// The primary read filled buf up to its limit; rewinding sends the same bytes to the
			// cache, assuming the page began at position zero.
			buf.rewind();
			mCacheAccess.write(pageIndex, buf);
			return true;
		}
		else
			return false;
	}
	@Override
	public void write(final long pageIndex, final ByteBuffer buf) throws IOException {
		mPrimaryAccess.write(pageIndex, buf);
		buf.rewind();
		mCacheAccess.write(pageIndex, buf);
	}
	@Override
	public void append(final ByteBuffer buf) throws IOException {
		// Taken before the append: with 5 primary pages the new page lands at index 5, so the
		// cache copy must use this value.
		final long pageIndex = mStore.getPageCount();
		mPrimaryAccess.append(buf);
		buf.rewind();
		mCacheAccess.write(pageIndex, buf);
	}
	@Override
	public void flush() throws IOException {
		mPrimaryAccess.flush();
		mCacheAccess.flush();
	}
	@Override
	public boolean isClosed() { return mClosed; }
	@Override
	public void close() throws IOException {
		if(!mClosed) {
			try {
				mPrimaryAccess.close();
			}
			finally {
				mCacheAccess.close();
			}
			mClosed = true;
		}
	}
}
