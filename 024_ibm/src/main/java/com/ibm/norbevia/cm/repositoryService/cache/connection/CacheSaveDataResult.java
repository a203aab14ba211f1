package com.ibm.norbevia.cm.repositoryService.cache.connection;

import com.norbevia.cm.repositoryPluginAPI.OperationResult;
import com.norbevia.cm.repositoryPluginAPI.RepositoryMessage;

/**
 * Result of a cache save; the cache id is null when built with the success-only constructor.
 */
public class CacheSaveDataResult implements OperationResult {

	
	private final boolean success;
	private CacheID cacheID;
	
	public CacheSaveDataResult( CacheID cacheID, boolean success) {
		super();
		this.success = success;
		this.cacheID=cacheID;
	}
	
	/**
	 * Leaves cacheID null, so getCacheID() returns null for results built this way.
	 */
	public CacheSaveDataResult( boolean success) {
		super();
		this.success = success;
	}
	
	@Override
	public boolean isSuccess() {
		return success;
	}

	/** Operations do not report messages, return null */
	@Override
	public RepositoryMessage getMessage() {
		return null;
	}

	/** Operations do not report messages, return false */
	@Override
	public boolean hasMessage() {
		return false;
	}

	/** Get the cache id of the cached data */
	public CacheID getCacheID()
	{
		return cacheID;
	}

}
