package com.ibm.norbevia.cm.repositoryService.cache;

import com.ibm.norbevia.cm.repositoryService.cache.internal.CacheServiceConfiguration;

import java.io.IOException;
import java.io.InputStream;

import javax.mail.MessagingException;

/**
 * Factory for {@link CachedItem} instances.
 * 
 */
class CachedItemFactory
{
	private CacheServiceConfiguration config;

	/**
	 * Constructor
	 */
	CachedItemFactory(CacheServiceConfiguration config)
	{
		this.config = config;
	}

	/**
	 * Create the item.
	 * 
	 * @param is
	 *            the input stream
	 * @param expandMHT
	 *            whether we are expanding MHT entries
	 */
	CachedItem createCachedItem(InputStream is, boolean expandMHT) throws IOException, MessagingException
	{
		// The encryption flag is read when each item is created, so a change applies only to new
		// items.
		return new CachedItem(is, config.encryptCacheFiles(), expandMHT);
	}
}
