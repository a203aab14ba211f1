package com.ibm.norbevia.aurora.core.util;

import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A generic cache for storing and retrieving any type of object, with
 * support for automatic cleanup of expired objects.
 * 
 * Objects stored in the cache are referenced using a string key.  Reference
 * counting allows for safely sharing the returned instances as long as
 * the client explicitly calls putBack() so that cleanup logic can be
 * used on unused objects.
 * 
 * Cleanup logic: If an object has reference count of zero, it is removed
 * once it has not been used for the defined "expire" time.
 * 
 * Objects are also removed if their reference count is non-zero if
 * they exceed the max expiry time.
 * 
 * Objects should be class that implements the {@link IReleasable} interface in
 * order to properly release memory resources.  Object instances can also be
 * released using the {@link #releaseExpired()} method which will return a 
 * list of expired objects.
 */
public class GenericObjectCache<T extends IReleasable>
{
	public static final ILogger LOG = LoggerManager.getLogger("ATHENA.core");
	
	/**
	 * Entries are dropped after this time since last use even when their reference count is
	 * non-zero.
	 */
	private static final long MAX_EXPIRE = TimeUnit.HOURS.toMillis(2); // 2 hours

	private final long mExpire;
	private final long mMaxExpire;
	
	private volatile Date        mLastCheck;
	private final ConcurrentHashMap<String, PooledObject> mCache = new ConcurrentHashMap<String, PooledObject>();
	
	/**
	 * Creates new cache with the default max expire time (2 hours).
	 * 
	 * @param expirePeriodMS Time to expire in milliseconds
	 */
	public GenericObjectCache(long expirePeriodMS)
	{
		this(expirePeriodMS, MAX_EXPIRE);
	}
	
	
	/**
	 * Creates a new cache with the given expire period and max expire period.  Typically,
	 * the max expire should always be larger than the expire period.
	 * 
	 * @param expirePeriodMS  Time to go for inactivity before item is marked for clean up
	 * @param maxExpirePeriodMS Time to go before item is cleared from cache regardless of activity
	 */
	public GenericObjectCache(long expirePeriodMS, long maxExpirePeriodMS)
	{
		mExpire = expirePeriodMS;
		mMaxExpire = maxExpirePeriodMS;
		mLastCheck = new Date();
		LOG.info("Creating new cache with default expiration: " + expirePeriodMS, "GenericObjectCache");	//$NON-NLS-1$
	}

	/**
	 * Release all of the data being held by this cache.
	 */
	public void clear()
	{
		LOG.info("Clearing object cache.", "GenericObjectCache");	//$NON-NLS-1$
		Iterator<Map.Entry<String, PooledObject>> itr = mCache.entrySet().iterator();
		while (itr.hasNext())
		{
			PooledObject obj = itr.next().getValue();
			itr.remove();
			
			obj.release();
		}
	}
	
	/**
	 * Returns total number of objects in the cache.
	 */
	public int size()
	{
		// This may release entries, so size() and getRefCount() are not pure reads.
		releaseExpired();
		return mCache.size();
	}

	public int getRefCount(String key)
	{
		releaseExpired();  // Don't return expired references
		PooledObject entry = mCache.get(key);
		if (entry != null)
		{
			return entry.refCount();
		}
		return 0;
	}
	
	/**
	 * Borrows an item from the cache, using the supplied factory to create the
	 * object if it does not exist.
	 * 
	 * @param key key of the object to get
	 * @param factory factory used to create it
	 * 
	 * @return object that was requested (either new or old)
	 */
	public T borrow(String key, IPooledObjectFactory<T> factory)
	{
		// Release old entries if they exist
		releaseExpired();

		// Check if entry exists
		PooledObject entry = mCache.get(key);
		// Two threads can both create an object here. putIfAbsent keeps one, and the losing object
		// is released without ever being exposed.
		if (entry == null)
		{
			// New object
			T obj = factory.create();
			PooledObject newObj = new PooledObject(obj);
			
			// Attempt to add it to the mapping
			PooledObject existing = mCache.putIfAbsent(key, newObj);
			if (existing != null)
			{
				// Someone added in the meantime
				newObj.release();
				entry = existing;
			}
			else
			{
				entry = newObj;
			}
			LOG.info("Creating new object: " + entry, "GenericObjectCache");	//$NON-NLS-1$
		}
		else
		{
			LOG.info("Returning cached object: " + entry, "GenericObjectCache");	//$NON-NLS-1$
		}
		// The timestamp is updated before the count is incremented. Between putIfAbsent and
		// increment, a concurrent sweep could see count 0, but only if the entry is already past
		// mExpire.
		entry.update();
		entry.increment();
		
		return entry.get();
	}
	
	/**
	 * Return the object to the pool, causing it's reference count
	 * to be decremented.  The client should call this method when it 
	 * no longer needs access.  The expiry timer is reset when this
	 * method is called.
	 *
	 * It is not required to call this method but the object will
	 * only be cleaned up if the max expiry interval has been
	 * reached.
	 *
	 * @param key key of item to return
	 */
	public void putBack(String key, T obj)
	{
		// An unknown key is ignored. Extra putBack calls can push the count below zero, and a
		// negative count never satisfies the zero check, so such entries leave only through the
		// max expiry.
		if (key != null)
		{
			PooledObject entry = mCache.get(key);
			if (entry != null)
			{
				entry.decrement();
				entry.update();
			}
		}
		else
		{
			// Without a key, every entry holding this exact instance (by identity) is decremented.
			for (PooledObject o : mCache.values())
			{
				if (o.get() == obj)
				{
					o.decrement();
					o.update();
				}
			}
		}
	}

	/**
	 * Shortcut for putBack with no key specified.  Allows releasing an object back into
	 * the pool without needing to know the key.
	 */
	public void putBack(T obj)
	{
		putBack(null, obj);
	}
	
	/**
	 * Removes expired objects from the cache and releases them.
	 * 
	 * @return A list of objects that expired (and have had their release() method called)
	 */
	public List<T> releaseExpired()
	{
		List<T> expired = new ArrayList<T>();
		
		// Only check once per expiry period
		Date current = currentDate();
		// The sweep runs at most once per mExpire. Between sweeps, expired entries stay visible
		// and can be borrowed again.
		if (expired(current, mLastCheck, mExpire))
		{
			Iterator<Map.Entry<String, PooledObject>> itr = mCache.entrySet().iterator();
			while (itr.hasNext())
			{
				Map.Entry<String, PooledObject> mapEntry = itr.next();
				PooledObject obj = mapEntry.getValue();
				
				// For example, with mExpire at 10 min, an idle entry with count 0 is removed once
				// it has been unused for more than 10 min, and any entry is removed after 2 h by
				// default.
				if ((obj.refCount() == 0 && expired(current, obj.lastUsed(), mExpire)) || expired(current, obj.lastUsed(), mMaxExpire))
				{
					if (mCache.remove(mapEntry.getKey(), obj))
					{
						obj.release();
						expired.add(obj.get());
						LOG.info("Removing expired object: " + obj, "GenericObjectCache");	//$NON-NLS-1$
					}
				}
			}
			
			mLastCheck = current;
		}
		return expired;
	}
	
	//
	// Internal Helpers
	//
	private static boolean expired(Date current, Date lastUpdate, long expirePeriod)
	{
		// This is a strict comparison, so an age of exactly expirePeriod has not expired.
		return current.getTime() - lastUpdate.getTime() > expirePeriod;
	}

	private Date currentDate()
	{
		return new Date();
	}
	
	/**
	 * A cached reference to an object (T).  This holds an internal
	 * pointer to the object and a ref count for safely sharing
	 * object instances across multiple clients.
	 */
	private final class PooledObject
	{
		private final T              mObj;
		private volatile Date        mLastUsed = new Date();
		private final AtomicInteger         mRef = new AtomicInteger(0);

		private PooledObject(T obj)
		{
			mObj = obj;
		}
		
		private T get()
		{
			return mObj;
		}
		
		private int increment()
		{
			return mRef.incrementAndGet();
		}

		private int decrement()
		{
			return mRef.decrementAndGet();
		}
		
		private int refCount()
		{
			return mRef.get();
		}
		private Date lastUsed()
		{
			return mLastUsed;
		}
		
		private void update()
		{
			// Update the expiry time
			mLastUsed = new Date();
		}
		
		private void release()
		{
			mObj.release();
		}
		
		@Override
		public String toString()
		{
			return mObj.toString();
		}
	}
}
