/*
 * Adapts one ehcache Cache to the AbstractCountersCacheMap contract. Each Impl method maps to a
 * single Cache operation, storing values inside Element wrappers and unwrapping them on reads and
 * removals. Trace messages go to PDCLogging.PDC_TRACE at FINER.
 */
package com.ibm.norbevia.pdc.core.ehcache;

import com.ibm.norbevia.pdc.CacheException;
import com.ibm.norbevia.pdc.core.AbstractCountersCacheMap;
import com.ibm.norbevia.pdc.core.PDCLogging;
import com.ibm.norbevia.pdc.core.TransactionAlreadyActiveException;

import java.util.Iterator;
import java.util.logging.Level;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

public class EhCacheMap extends AbstractCountersCacheMap {
	
	private final Cache cache;
	
	public EhCacheMap(Cache cache, EhSession parent) {
		this.cache = cache;
	}

	@Override
	public void clearImpl() throws CacheException, TransactionAlreadyActiveException {
		cache.removeAll();
	}

	@Override
	public boolean containsKeyImpl(Object key) throws CacheException {
		return cache.isKeyInCache(key);
	}

	@Override
	public Object getImpl(Object key) throws CacheException {
		// A missing key and a key stored with a null value both return null.
		Element cacheElement = cache.get(key);
		Object value = cacheElement != null ? cacheElement.getObjectValue() : null;
		
		// Checked first so the message string is only built when FINER tracing is on.
		if (PDCLogging.PDC_TRACE.isLoggable(Level.FINER)) {
			PDCLogging.PDC_TRACE.finer(getName() + " get(" + key + ") returned " + value);
        }

		return value;
    }
	
	public String getName() {
		return cache.getName();
	}

	@Override
	public Object putImpl(Object key, Object value) throws CacheException {
		if (PDCLogging.PDC_TRACE.isLoggable(Level.FINER)) {
			PDCLogging.PDC_TRACE.finer(getName() + " put(" + key + ") value=" + value);
        }
		
		cache.put(new Element(key, value));
		// Returns the value just stored, not any value it replaced.
		return value;		
	}

	@Override
	public Object removeImpl(Object key) throws CacheException {		
		if (PDCLogging.PDC_TRACE.isLoggable(Level.FINER)) {
			PDCLogging.PDC_TRACE.finer(getName() + " remove(" + key + ")");
        }
		// Removing and fetching in one call returns the value actually removed, or null when the
		// key was absent.
		Element element = cache.removeAndReturnElement(key);
		return element != null ? element.getObjectValue() : null;
	}

	@Override
	public Iterator<Object> getKeys() throws CacheException {
		return cache.getKeys().iterator();
	}
}
