package com.ibm.norbevia.athena.qls.bi.cache;

import com.ibm.norbevia.athena.qls.bi.cm.CMDataSource;
import com.ibm.norbevia.athena.qls.bi.exception.RecoverableAxisFault;
import com.ibm.norbevia.aurora.api.exception.LocalizedRuntimeException;
import com.ibm.norbevia.aurora.api.query.ISession;
import com.ibm.norbevia.aurora.api.util.IResourceFactory;
import com.ibm.norbevia.aurora.core.util.IAssociativeGetOrCreateContainer;
import com.ibm.norbevia.aurora.core.util.IReleasable;
import com.ibm.norbevia.aurora.core.util.ValueContendedCache;

import java.util.concurrent.ExecutionException;

/**
 * Per-session cache of CMDataSource items keyed by string; one instance exists per session
 * resource container and is emptied when the session releases it.
 */
public class CMDataSourceCache implements IReleasable
{
	private final IAssociativeGetOrCreateContainer<String, CMDataSource> cache = new ValueContendedCache<String, CMDataSource>();

	/**
	 * Fetch the data source from this cache. If the item isn't in the cache
	 * yet, it creates it using the factory, blocking if it is in
	 * the process of being created and then returns that one. This provides
	 * protection from duplicate instantiation in the presence of multiple
	 * threads hitting the factory at the same time.
	 * 
	 * @param key The cache key
	 * @param dataSourceFactory Constructor for future items
	 * @return The (possibly cached) item
	 */
	public CMDataSource getOrCreateDataSource(String key, ICMDataSourceFactory dataSourceFactory) throws RecoverableAxisFault
	{
		try
		{
			return cache.getOrCreate(key, dataSourceFactory);
		}
		catch (InterruptedException ie)
		{
			// The interrupt is wrapped unchecked, so callers only ever see RecoverableAxisFault as
			// a checked failure.
			throw LocalizedRuntimeException.wrap(ie);
		}
		catch (ExecutionException ee)
		{
			// A RecoverableAxisFault from the factory is rethrown as is; any other
			// cause is wrapped in a runtime exception.
			Throwable cause = ee.getCause();
			if (RecoverableAxisFault.class.isInstance(cause))
			{
				// Rethrowing the original fault keeps it recoverable for callers; wrapping it
				// would turn it into a plain runtime failure.
				throw (RecoverableAxisFault)cause;
			}
			throw LocalizedRuntimeException.wrap(cause);
		}
	}
	
	private static final IResourceFactory<CMDataSourceCache> resourceFactory = new IResourceFactory<CMDataSourceCache>()
	{
		@Override
		public CMDataSourceCache createResource(Class<CMDataSourceCache> blah)
		{
			return new CMDataSourceCache();
		}
	};
	
	public static CMDataSourceCache getDataSourceCache(ISession session)
	{
		// Returns the existing cache for this session or creates one through the shared factory,
		// so every caller in a session sees the same entries.
		return session.getResourceContainer().getOrCreateResource(CMDataSourceCache.class, resourceFactory);
	}

	@Override
	public void release()
	{
		cache.clear();
	}
}
