/*
 * Combines a primary page store with a cache store, reporting page size, count and capabilities
 * from the primary only. It hands out caching readers, appenders and random-access objects that
 * read cache-first and mirror writes into the cache by page index. Clear and destroy are applied
 * to both stores.
 */
package com.ibm.neo.dataimport.cdf.paging.caching;

import com.ibm.neo.dataimport.cdf.paging.IPageAppender;
import com.ibm.neo.dataimport.cdf.paging.IPageRandomAccess;
import com.ibm.neo.dataimport.cdf.paging.IPageReader;
import com.ibm.neo.dataimport.cdf.paging.IPageStore;

import java.io.IOException;

public class CachingPageStore implements IPageStore {
	private final IPageStore mPrimaryStore;
	private final IPageStore mCacheStore;
	public CachingPageStore(final IPageStore primaryStore, final IPageStore cacheStore) {
		// Every caching accessor writes into the cache by page index, so the cache must allow
		// random access.
		if(!cacheStore.isRandomAccessSupported())
			throw new IllegalArgumentException("cacheStore does not support random access");
		mPrimaryStore = primaryStore;
		mCacheStore = cacheStore;
	}
	/**
	 * Package-private so only the caching accessors reach the underlying stores.
	 */
	IPageStore getPrimaryStore() { return mPrimaryStore; }
	IPageStore getCacheStore() { return mCacheStore; }
	@Override
	public int getPageSize() { return mPrimaryStore.getPageSize(); }
	@Override
	public long getPageCount() { return mPrimaryStore.getPageCount(); }
	@Override
	public boolean isRandomAccessSupported() { return mPrimaryStore.isRandomAccessSupported(); }
	@Override
	public boolean isAppendPreservationSupported() { return mPrimaryStore.isAppendPreservationSupported(); }
	@Override
	public IPageAppender openAppender(final boolean preserve) throws IOException {
		// The primary content is not kept, so the cached pages are stale
		if(!isAppendPreservationSupported() || !preserve) {
			mCacheStore.clear();
		}
		return new CachingPageAppender(this, preserve);
	}
	@Override
	public IPageReader openReader() throws IOException { return new CachingPageReader(this); }
	@Override
	public IPageRandomAccess openRandomAccess() throws IOException { return new CachingPageRandomAccess(this); }
	@Override
	public void clear() throws IOException {
		// Both are cleared so no cached page outlives the primary content.
		mPrimaryStore.clear();
		mCacheStore.clear();
	}
	@Override
	public void destroy() throws IOException {
		mPrimaryStore.destroy();
		mCacheStore.destroy();
	}
}
