/*
 * Reads pages cache-first: a hit in the cache store is returned directly, and a miss falls back to
 * the primary store's reader, after which the page is written into the cache at the same index.
 * The primary side is only read here, never written.
 */
package com.ibm.neo.dataimport.cdf.paging.caching;

import com.ibm.neo.dataimport.cdf.paging.IPageRandomAccess;
import com.ibm.neo.dataimport.cdf.paging.IPageReader;
import com.ibm.neo.dataimport.cdf.paging.IPageStore;

import java.io.IOException;
import java.nio.ByteBuffer;

public class CachingPageReader implements IPageReader {
	private final CachingPageStore mStore;
	private final IPageReader mPrimaryReader;
	private final IPageRandomAccess mCacheAccess;
	private boolean mClosed = false;
	public CachingPageReader(final CachingPageStore store) throws IOException {
		mStore = store;
		mPrimaryReader = mStore.getPrimaryStore().openReader();
		mCacheAccess = mStore.getCacheStore().openRandomAccess();
	}
	@Override
	public IPageStore getStore() { return mStore; }
	@Override
	public boolean read(final long pageIndex, final ByteBuffer buf) throws IOException {
		if(mCacheAccess.read(pageIndex, buf))
			return true;
		// Cache miss: read from the primary store and copy the page into the cache
		else if(mPrimaryReader.read(pageIndex,buf)) {
			// Rewinds after the primary read advanced buf, so the cache gets the whole page from
			// position zero.
			buf.rewind();
			mCacheAccess.write(pageIndex, buf);
			return true;
		}
		else
			return false;
	}
	@Override
	public boolean isClosed() { return mClosed; }
	@Override
	public void close() throws IOException {
		if(!mClosed) {
			mClosed = true;
			mPrimaryReader.close();
			mCacheAccess.close();
		}
	}
}
