package com.ibm.norbevia.cm.repositoryService.cache;

import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

import java.io.IOException;
import java.io.InputStream;

import javax.mail.MessagingException;

import net.sf.ehcache.Element;

/**
 * Interface for the caching capabilities of the Repository Service
 * 
 */
public interface Cache
{

	/**
	 * Get the max cache document size
	 * 
	 * @return the max cache document size
	 */
	long maxDocSize();

	/**
	 * Gets the Ehcache element
	 * 
	 * @param key
	 *            the cache ID to be retrieved
	 * 
	 * @return the EhCache element
	 */
	Element get(String key);

	/**
	 * This method carries out a transformation. It parses the stream data and also caches it, based on the desired cachID.
	 * 
	 * 
	 * @param key
	 *            Cache identifier for retrieval
	 * @param is
	 *            input stream
	 * @param expand
	 *            MHT entries
	 * @param expiry
	 *            millisecond timestamp of the cached item's expiry
	 * 
	 * @return EhCache element
	 */
	Element put(String key, InputStream is, boolean expand, long expiry) throws IOException, MessagingException;

	/**
	 * Clear all caches
	 */
	void clearAll();

	/**
	 * Update cache related properties.
	 * 
	 * @param configuration
	 *            Norbevia Configuration
	 * 
	 * @throws RepositoryException
	 *             on error
	 */
	void updateCacheProperties(ICCLConfiguration configuration) throws RepositoryException;

	/**
	 * Remove the associated object from the cache
	 * 
	 * @param key
	 *            the key to remove
	 */
	void remove(String key);

	/**
	 * Get the cache type
	 * 
	 * @return the cache type
	 */
	CacheType getType();
}
