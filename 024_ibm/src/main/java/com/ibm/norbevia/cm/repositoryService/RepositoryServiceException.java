/*
 * Wraps a checked RepositoryException in an unchecked one that keeps its localized message and
 * cause.
 */
package com.ibm.norbevia.cm.repositoryService;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

public class RepositoryServiceException extends RuntimeException
{
	public RepositoryServiceException(RepositoryException cause)
	{
		super(cause.getLocalizedMessage(), cause);
	}
}
