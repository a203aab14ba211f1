/*
 * Signals an unavailable storage, recording its UUID through the inherited setUUID call.
 */
package com.ibm.norbevia.aurora.api.storage;

public class StorageUnavailableException extends StorageException
{
	private static final long serialVersionUID = 1L;
	
	public StorageUnavailableException(String uuid)
	{
		setUUID(uuid);
	}	
}
