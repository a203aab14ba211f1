package com.norbevia.c8HelperLibs.misc;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Process-wide static cache; all public mutators are synchronized on the class so both maps stay
 * in step.
 */
public class ObjectCache {

	private static final int HASHMAP_SIZE_DEFAULT = 1000;
	private static final int CLEAN_INTERVAL_DEFAULT = 100;

	private static final Log _logger = LogFactory.getLog(ObjectCache.class);
	private static final boolean _isDebug = _logger.isDebugEnabled();

	private static boolean _isAutoclean = true;

	// The objects and dates are stored in two hashmaps with the same key
	// which allows us to keep metadata about the object without needing
	// to do the ugly extend Object class
	private static HashMap _cacheObjects = null; // Map[String key,Object]
	private static HashMap _cacheDates   = null; // Map[String key, Date]
	/**
	 * Starts at -2, which setMaxAgeMs cannot set, so caching stays disabled until the max age is
	 * configured.
	 */
	private static long _maxAgeMs        = -2;   // max age of objects before they expire; 0 = no expiry, negative = caching disabled
	private static int _hashmapSize      = HASHMAP_SIZE_DEFAULT;
	private static int _cleanInterval    = CLEAN_INTERVAL_DEFAULT;
	private static int _usageCounter     = 0; // incremented on each usage; used for controlling auto-clean


	public static synchronized void storeObject(Object object, String key) throws IllegalArgumentException {

		if (_isDebug){
			_logger.debug("Method storeObject called for key: " + key);
			if (object == null){
				_logger.debug("Store object is NULL");
			}else{
				_logger.debug("Store object is:" + object.toString());
			}
		}

		try{

			// Any negative max age turns storing into a silent no-op.
			if (_maxAgeMs < 0) {
				if (_isDebug){
					_logger.debug("Configured max age is " + _maxAgeMs + " - not storing object");
				}
				return;
			}

			if (key == null) {
				throw new IllegalArgumentException("Cannot store with null key!");
			}

			createHashmaps();
			
			if (_isAutoclean){
				cleanCache(false);     // try and clean the cache
			}

			_cacheObjects.put(key, object);
			_cacheDates.put(key, new Date());

			if (_isDebug){_logger.debug("Object stored with key: " + key);}

		}catch(Exception e){
			_logger.error("Exception in storeObject() for key: " + key, e);
		}

	}

	public static synchronized Object retrieveObject(String key) {

		if (_isDebug){
			_logger.debug("Method retrieveObject called for key: " + key);
		}

		try{

			if (_maxAgeMs < 0) {
				if (_isDebug){
					_logger.debug("Configured max age is " + _maxAgeMs + " - not retrieving object");
				}
				return null;
			}

			if (key == null) {
				if (_isDebug){
					_logger.debug("Returning NULL for null key!");
				}
				return null;			
			}

			createHashmaps();

			if (_isAutoclean){
				cleanCache(false);  // try and clean the cache
			}

			Date cacheDate = (Date) _cacheDates.get(key);
			if (cacheDate == null) {
				if (_isDebug){_logger.debug("Got null result from cache map - returning null");}
				return null;					
			}
			if (_isDebug){_logger.debug("Found object in date cache: " + cacheDate);}

			// work out whether this object is too old
			Date now = new Date();
			long nowMs = now.getTime();
			long cachedMs = cacheDate.getTime();
			long diffMs = nowMs - cachedMs;
			// Zero means no expiry; an expired entry is removed from both maps before null is
			// returned.
			if (_maxAgeMs != 0 && diffMs > _maxAgeMs) {
				if (_isDebug){
					_logger.debug("Cached object is too old (by " + diffMs + " ms) - removing from cache and returning null");
				}
				_cacheObjects.remove(key); // remove both
				_cacheDates.remove(key);
				return null;
			}

			Object cacheObject = _cacheObjects.get(key);
			if (_isDebug){
				_logger.debug("Returning cached object: " + cacheObject);
			}

			return cacheObject;

		}catch(Exception e){
			_logger.error("Exception in retrieveObject() for key: " + key, e);
			return null;
		}

	}

	public static synchronized void resetCache() {

		if (_isDebug){
			_logger.debug("Method resetCache called");
		}

		_cacheDates = null;
		_cacheObjects = null;

		_usageCounter = 0;

	}

	public static synchronized void cleanCache() {
		if (_isDebug){
			_logger.debug("Method cleanCache (public) called");
		}
		cleanCache(true);
	}

	private static synchronized void cleanCache(boolean isForce) {

		// Auto-clean does nothing when there is no expiry or caching is off; only a forced clean
		// goes on.
		if ( ! isForce && (_maxAgeMs == 0 || _maxAgeMs < 0 )) {

			// no ageing of the cache required
			if (_isDebug){
				_logger.debug("Method cleanCache called but ignored as maxAge is " + _maxAgeMs);
				_logger.debug("Value of isForce is: " + String.valueOf(isForce));
			}
			return;

		}
		if (_isDebug){
			_logger.debug("Method cleanCache called with maxAge: " + _maxAgeMs);
			_logger.debug("Value of isForce is: " + String.valueOf(isForce));
		}

		try{

			createHashmaps();   // gotta have the maps

			_usageCounter ++;   // increment the usage counter

			// A forced clean sets the counter to 0 and skips the interval check below, so a
			// public cleanCache() always sweeps the cache.
			if (isForce) {      // they made us do it!
				if (_isDebug){_logger.debug("Forced clean so resetting usage counter");}
				_usageCounter = 0;
			}			
			// With the default interval of 100 an automatic sweep runs on every 101st store or
			// retrieve.
			if ( ! isForce && _usageCounter <= _cleanInterval){
				if (_isDebug){_logger.debug("Usage counter not yet met - returning (" + _usageCounter + ")");}
				return;
			}
			if (_isDebug){_logger.debug("Usage counter exceeded - resetting and continuing");}

			_usageCounter = 0;  // reset for next iteration

			Set datesSet = _cacheDates.entrySet();
			Set keySet = _cacheDates.keySet();
			if (_isDebug){_logger.debug("Cache has " + datesSet.size() + " entries");}

			// copy the cache items into an array that we can iterate through safely
			// which allows us to remove items from the HashMap without screwing up
			// the iterator
			String[] keys = new String[keySet.size()];
			keys = (String[]) keySet.toArray(keys);

			Date now = new Date();
			long nowMs = now.getTime();
			for(int i=0; i<keys.length; i++) {

				Date thisDate = (Date) _cacheDates.get(keys[i]);
				if (thisDate == null) {
					_logger.error("Unexpectedly failed to get date in cleanCache for key: " + keys[i]);
					// clear out the map item anyway
					_cacheDates.remove(keys[i]);
					_cacheObjects.remove(keys[i]);
				} else {

					long thisMs = thisDate.getTime();
					long diffMs = nowMs - thisMs;
					// A forced clean with max age 0 treats any entry older than 0 ms as expired
					// and clears it.
					if (diffMs > _maxAgeMs) {
						String removeKey = keys[i];
						if (_isDebug){_logger.debug("Removing entry with key: " + removeKey);}
						_cacheObjects.remove(removeKey);
						_cacheDates.remove(removeKey);
					} else {
						if (_isDebug){_logger.debug("Preserving entry with key: " + keys[i]);}
					}
				}
			}

			if (_isDebug){_logger.debug("Cache cleaning complete");}


		}catch(Exception e){
			_logger.error("Exception in cleanCache()", e);
		}

	}

	/**
	 * Not synchronized itself; every caller holds the class lock.
	 */
	private static void createHashmaps() {

		if (_cacheObjects == null) {
			if(_isDebug){_logger.debug("Creating new cache hashmaps with initial size: " + _hashmapSize);}
			_cacheObjects = new HashMap(_hashmapSize);
			_cacheDates = new HashMap(_hashmapSize);
		}			

	}

	public static long getMaxAgeMs() {
		return _maxAgeMs;
	}

	public static synchronized void setMaxAgeMs(long ageMs) throws IllegalArgumentException {
		// -1 is the only negative allowed, to switch caching off.
		if (ageMs < 0 && ageMs != -1) {
			throw new IllegalArgumentException("Max age must be zero, a positive integer or -1");
		}
		_maxAgeMs = ageMs;
	}

	protected static int getHashmapSize() {
		return _hashmapSize;
	}

	protected static synchronized void setHashmapSize(int size) throws Exception {

		if (size < 1) {
			throw new IllegalArgumentException("Hashmap size must be > 0!");
		}
		// The initial capacity is only used when the maps are created, so it cannot change
		// afterwards.
		if (_cacheDates != null){
			throw new Exception("Hashmaps have already been initialised - cannot set init size!"); 
		}
		_hashmapSize = size;

	}

	public static int getCleanInterval() {
		return _cleanInterval;
	}

	public static synchronized void setCleanInterval(int interval) throws IllegalArgumentException {
		if (interval < 0) {throw new IllegalArgumentException("Clean interval must be >= 0!");}
		_cleanInterval = interval;
	}

	public static boolean isAutoclean() {
		return _isAutoclean;
	}

	public static void setIsAutoclean(boolean isAutoclean) {
		_isAutoclean = isAutoclean;
	}
	
}
