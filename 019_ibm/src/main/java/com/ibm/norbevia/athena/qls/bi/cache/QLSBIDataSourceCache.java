package com.ibm.norbevia.athena.qls.bi.cache;

import com.ibm.norbevia.athena.qls.bi.exception.RecoverableDatasourceException;
import com.ibm.norbevia.aurora.api.exception.LocalizedRuntimeException;
import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.query.ISession;
import com.ibm.norbevia.aurora.api.util.IResourceFactory;
import com.ibm.norbevia.aurora.core.util.IAssociativeGetOrCreateContainer;
import com.ibm.norbevia.aurora.core.util.IFactory;
import com.ibm.norbevia.aurora.core.util.IReleasable;
import com.ibm.norbevia.aurora.core.util.ValueContendedCache;

import java.util.concurrent.ExecutionException;

/**
 * Per-session cache of IDataSource items keyed by string; the session resource container holds one
 * instance, and release empties it so the items can be collected.
 */
public class QLSBIDataSourceCache implements IReleasable
{
	private final IAssociativeGetOrCreateContainer<String, IDataSource> cache = new ValueContendedCache<String, IDataSource>();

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
	public IDataSource getOrCreateDataSource(String key, IDataSourceFactory dataSourceFactory) throws RecoverableDatasourceException
	{
		try
		{
			// Concurrent callers with the same key wait on a single factory call instead of each
			// creating their own data source.
			return cache.getOrCreate(key, dataSourceFactory);
		}
		catch (InterruptedException ie)
		{
			// The interrupt is wrapped unchecked, so RecoverableDatasourceException stays the only
			// checked failure.
			throw LocalizedRuntimeException.wrap(ie);
		}
		catch (ExecutionException ee)
		{
			// A RecoverableDatasourceException from the factory is rethrown as is; any other
			// cause is wrapped in a runtime exception.
			Throwable cause = ee.getCause();
			if (RecoverableDatasourceException.class.isInstance(cause))
			{
				// Passing the original exception through unchanged lets callers tell a recoverable
				// data source failure from other errors.
				throw (RecoverableDatasourceException)cause;
			}
			throw LocalizedRuntimeException.wrap(cause);
		}
	}
	
	private static final IResourceFactory<QLSBIDataSourceCache> resourceFactory = new IResourceFactory<QLSBIDataSourceCache>()
	{
		@Override
		public QLSBIDataSourceCache createResource(Class<QLSBIDataSourceCache> blah)
		{
			return new QLSBIDataSourceCache();
		}
	};
	
	public static QLSBIDataSourceCache getDataSourceCache(ISession session)
	{
		// Lazily creates one cache per session; the resource factory ignores its class argument
		// and always builds an empty cache.
		return session.getResourceContainer().getOrCreateResource(QLSBIDataSourceCache.class, resourceFactory);
	}

	@Override
	public void release()
	{
		cache.clear();
	}
	
	
	/**
	 * Factory interface for creating a data source item for caching
	 */
	public interface IDataSourceFactory extends IFactory<IDataSource>
	{
	}
}
