package com.ibm.norbevia.cm.repositoryService.response;

import com.ibm.norbevia.cm.repositoryService.cache.Cache;
import com.ibm.norbevia.cm.repositoryService.cache.CachedItem;

import java.io.InputStream;

import net.sf.ehcache.Element;

/**
 * Encapsulates extracting the content stream of a cached item, so that
 * responders need not deal with CachedItem directly.
 */
public class CachedContentHelper {
		/**
		 * Return the content stream of a cached item given its cacheID
		 * @param cache
		 * @param cacheID
		 * @return the content stream, or null if the item is not cached
		 */
		public static InputStream getCachedContentStream(Cache cache, String cacheID) {
			InputStream content = null;
			
			// Returns null on a cache miss; callers must fall back to another source.
			Element element = cache.get(cacheID);
			if(element != null) {
				// Assumes every cached element holds a CachedItem; anything else throws
				// ClassCastException.
				CachedItem item = (CachedItem) element.getValue();
				content = item.getContentStream();
			}
			return content;			
		}
}
