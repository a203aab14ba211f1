package com.ibm.norbevia.pdc.cache.internal;

/**
 * Unchecked failure of the cache service, such as a cache configuration file that cannot be
 * loaded while the service is configured.
 */
public class CacheServiceException extends RuntimeException
{
	/**
	 * Stays at 1 while the serialized form stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	public CacheServiceException(String message)
	{
		super(message);
	}
}
