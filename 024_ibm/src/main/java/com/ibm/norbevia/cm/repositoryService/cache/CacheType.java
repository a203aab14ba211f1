package com.ibm.norbevia.cm.repositoryService.cache;

import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceException;

import java.util.Locale;

/**
 * Cache Type
 * 
 */
public enum CacheType
{
	/**
	 * Each constant needs a matching case in CacheProvider.create.
	 */
	REPOSITORY;

	@Override
	public String toString()
	{
		// Locale.ENGLISH keeps the name stable under locales such as Turkish, where default
		// lower-casing can change the letter I.
		return name().toLowerCase(Locale.ENGLISH);
	}

	/**
	 * Convert a value to an {@link CacheType}
	 * 
	 * @param value
	 *            the value to convert
	 * 
	 * @return the cache type.
	 */
	public static final CacheType fromString(String value)
	{
		try
		{
			// A null value is caught here as well and reported as an unknown cache.
			return CacheType.valueOf(value.toUpperCase(Locale.ENGLISH));
		}
		catch (Exception e)
		{
			Message message = new Message(RepositoryServiceErrors.REPS_REP.repositoryUnknownCache);

			message.param("cache", value);

			//indicate that the resource requested was not an implemented cache.
			throw new ResourceException(501, message);
		}
	}
}
