package com.ibm.bi.platform.commons.http;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.client.cache.HttpCacheEntry;
import org.apache.http.client.cache.HttpCacheStorage;
import org.apache.http.client.cache.HttpCacheUpdateCallback;
import org.apache.http.client.cache.HttpCacheUpdateException;
import org.apache.http.client.cache.Resource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * simple in-memory cache
 *
 */
public class BIHttpClientCache implements HttpCacheStorage {

	/**
	 * Static but named from the first instance's context: whichever instance calls getLogger first
	 * fixes the logger for every instance.
	 */
	private static Logger logger = null;
	
	// maximum number of variants allowed for an entry (@see HttpCacheEntry)
	public static int maxVariants 			= Integer.getInteger("BIHttpClientCache.maxVariants", 100);
	// maximum number of entries allowed in the cache
	public static int maxCacheEntries 		= Integer.getInteger("BIHttpClientCache.maxCacheEntries", 500);
	// maximum size allowed for an object placed in the cache
	public static long maxCacheObjectSize	= Long.getLong("BIHttpClientCache.maxCacheObjectSize", 8*1024);

	/**
	 * Only suffixes the logger name; it does not partition the cache, which is shared by all
	 * instances.
	 */
	private String context = null;
	
	/**
	 * @param ctx the log context
	 */
	public BIHttpClientCache(String ctx) {
		context = ctx;
	}
	
	public BIHttpClientCache(){
	}
	
	/**
	 * Overrides the global entry count and object size limits
	 */
	BIHttpClientCache(int entries, int size){
		// These limits are static, so this changes them for every instance and for the shared
		// map's eviction check.
		maxCacheEntries = entries;
		maxCacheObjectSize = size;
	}
	
	// Note: HttpCacheEntries have a getResource.length method, which returns the length of the thing it's cached (bytes), if known
	
	/*
	 * Shared LRU-style map: the eldest entry is dropped once the entry limit is exceeded
	 */
    static Map<String,HttpCacheEntry> cache = Collections.synchronizedMap( new LinkedHashMap<String,HttpCacheEntry>(maxCacheEntries){
    		
    	// This uses logger directly, not getLogger(), so it is null until some instance has called
    	// getLogger; a put reaching it before then throws NullPointerException.
    	protected boolean removeEldestEntry(Map.Entry<String,HttpCacheEntry> eldest){
    		logger.debug("entries in cache: {}", size());
    		// Runs after each insert: with the default limit of 500, the 501st put drops the
    		// eldest entry, keeping the size at 500. Insertion order is used, so reads do not
    		// refresh an entry.
    		return size() > maxCacheEntries;
    	}
    	
    });
    
	public HttpCacheEntry getEntry(String url) throws IOException {
		
		HttpCacheEntry entry = null;
		// Null or empty keys are ignored: get returns null, and put, remove and update do nothing.
		if(StringUtils.isNotEmpty(url)){
			entry = cache.get(url);
			getLogger().debug(entry != null ? "got entry {}" : "missed entry {}", url);
		}
		
		return entry;
	}
	
	public void putEntry(String url, HttpCacheEntry entry) throws IOException {
		
		if(StringUtils.isNotEmpty(url)){
		
			if(getLogger().isDebugEnabled()){
				Resource r = entry.getResource();
				getLogger().debug("put {}, size: {}", url, r != null ? r.length() : "unknown");
			}
			
			// Oversized entries are silently skipped rather than stored, so a later get for that
			// URL misses.
			if( !tooBig(entry) ){
				cache.put(url, entry);
			}
		}
		
		return;
	}
	
	private boolean tooBig(HttpCacheEntry entry){
		
		// With the default of 100, an entry with 101 variants is refused.
		if( entry.hasVariants() && entry.getVariantMap().size() > maxVariants ){
			getLogger().debug("{} has more than {} variants, not cached",entry.toString(),  maxVariants);
			return true;
		}
		
		Resource r = entry.getResource();
		// A resource of unknown size (null) passes; with the default 8*1024, a 9000-byte body is
		// refused.
		if( r != null && r.length() > maxCacheObjectSize ){
			getLogger().debug("{} is too big ({}), not cached", entry.toString(), r.length());
			return true;
		}
		
		// hasn't failed any notable sanity checks, not too big
		return false; 
	}

	public void removeEntry(String url) throws IOException {
		
		if(StringUtils.isNotEmpty(url)){
			getLogger().debug("remove {}", url);
			
			HttpCacheEntry removed = cache.remove(url);
			if(removed != null){
				Resource resource = removed.getResource();
				if(resource != null){
					// Only removal disposes the resource; entries replaced by put or dropped by
					// eviction are not disposed here.
					resource.dispose();
				}
			}
		}
	}

	public void updateEntry(String url, HttpCacheUpdateCallback cb)
			throws IOException, HttpCacheUpdateException {

		if(StringUtils.isNotEmpty(url)){
			// The callback gets null when there is no entry for the URL, and its result is stored
			// without the size checks putEntry applies.
			HttpCacheEntry e = cb.update( cache.get(url) );
			getLogger().debug("updating {}",url);
			cache.put(url, e);
		}
		
		return;
	}

	/*
	 * Lazy-loaded so logs go to some user-defined context, gets called after setting via ctor
	 */
	private Logger getLogger(){
		if(logger == null){
			logger = LoggerFactory.getLogger(BIHttpClientCache.class.getName() + (context != null ? "." + context : ""));
		}
		return logger;
	}
}
