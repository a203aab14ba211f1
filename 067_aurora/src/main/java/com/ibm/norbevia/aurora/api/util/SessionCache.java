package com.ibm.norbevia.aurora.api.util;

import com.ibm.norbevia.aurora.api.query.ISession;
import com.ibm.icu.util.TimeZone;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A SessionCache provides a thread-safe container for ISession objects, which
 * provides uniqueness and a re-use idiom. This object is used when there is a need
 * to create ISession objects in which the identical type of Session artifact may be
 * reused. e.g.
 * 
 *  -- A realtime Execution service might want to create one session for each report
 *  and ensure that repeated requests for the same output return the same ISession.
 *  -- A runtime QueryRunner might want to create a new Session for each unique
 *  combination of logged in user and report being run. 
 * 
 * @see ISession
 *
 * @param <T> The Session "key" class which uniquely identifies the type of ISession
 *        which is to be created, e.g. ReportSpec, User+ReportSpec, etc.
 */
public abstract class SessionCache<T> {
	/**
	 * Maps each key to its shared CachedSession.
	 */
	private final ConcurrentMap<String, CachedSession> cache;
	

	public SessionCache(){
		this(new ConcurrentHashMap<String, CachedSession>());
	}
	
	protected SessionCache(ConcurrentMap<String, CachedSession> cache) {
		this.cache = cache;
	}
	
	/**
	 * Loops until it either installs a new session or acquires a live one; a session seen with
	 * refCount 0 is being terminated and is removed before retrying.
	 */
	public final ISession getOrCreateSession(T arg, ISessionFactory<T> sessionFactory){
		String key = makeKey(arg);
		CachedSession cachedSession = null;
		
		while (true) {
			cachedSession = cache.get(key);
			
			if (null == cachedSession) {
				// The session is created before the insert, so under contention an extra session
				// may be built and then discarded.
				cachedSession = makeCachedSession(arg, key, sessionFactory);
				CachedSession existingCachedSession = cache.putIfAbsent(key, cachedSession);
				
				if (null == existingCachedSession) {
					return cachedSession;
				}
				
				// Lost the race to another caller: this new session holds refCount 1, so
				// terminating it drops the count to 0, which removes it from the cache and
				// terminates its real session.
				cachedSession.terminate();
				cachedSession = existingCachedSession;
			}

			if (cachedSession.acquire()) {
				return cachedSession;
			}
			// previous session couldn't be acquired it is been terminated
			remove(key, cachedSession);
		}
	}
	
	final public int size(){
		return cache.size();
	}
	
	/**
	 * Removes only if the key still maps to this exact entry, so a newer replacement is never
	 * removed.
	 */
	private boolean remove(String key, ISession session) {
		return cache.remove(key, session);
	}
	
	final protected CachedSession makeCachedSession(T arg, String key, ISessionFactory<T> sessionFactory) {

		ISession session = sessionFactory.createSession(arg);
		return new CachedSession(session, key);
	}
	
	/**
	 * Callers that should share one session must produce the same key.
	 */
	protected abstract String makeKey(T arg);
	
	/**
	 * Reference-counted wrapper: each successful get adds one reference, and the real session is
	 * terminated when the last reference is terminated.
	 */
	final public class CachedSession implements ISession {
		final ISession realSession;
		final String key;
		/**
		 * Starts at 1 for the creator that receives it.
		 */
		final AtomicInteger refCount = new AtomicInteger(1);

		CachedSession(ISession realSession, String key) {
			this.realSession = realSession;
			this.key = key;
		}

		private void checkRefCount() {
			if(refCount.get() <= 0){
				throw new IllegalStateException("refCount <= 0");
			}
		}

		/**
		 * A CAS loop so that a count that has reached 0 is never raised again.
		 */
		private boolean acquire() {
			while (true) {
				int count = refCount.get();
				if( count <= 0){
					return false;
				}
				if(refCount.compareAndSet(count, count + 1)){
					return true;
				}
			}
		}
		
		public ISession getRealSession() {
			return realSession;
		}
		public int getRefCount() {
			return refCount.get();
		}
		
		@Override
		public void terminate() {
			// Terminating after the count has reached 0 throws IllegalStateException.
			checkRefCount();
			if( 0 == refCount.decrementAndGet()){
				// Removed from the cache before the real session is terminated, so no new caller
				// gets a session that is shutting down.
				SessionCache.this.remove(key, this);
				realSession.terminate();
			}
		}
		
		@Override
		public void addObserver(IObserver<ISession> observer) {
			checkRefCount();
			realSession.addObserver(observer);
		}

		@Override
		public void deleteObserver(IObserver<ISession> observer) {
			checkRefCount();
			realSession.deleteObserver(observer);
		}

		@Override
		public void notifyObservers() {
			checkRefCount();
			realSession.notifyObservers();
		}

		@Override
		public Locale getContentLocale() {
			checkRefCount();
			return realSession.getContentLocale();
		}

		@Override
		public Locale getProductLocale() {
			checkRefCount();
			return realSession.getProductLocale();
		}

		@Override
		public TimeZone getTimeZone() {
			checkRefCount();
			return realSession.getTimeZone();
		}
		@Override
		public IResourceContainer getResourceContainer() {
			checkRefCount();
			return realSession.getResourceContainer();
		}
	}
}
