package com.ibm.norbevia.aurora.api.storage;

/**
 * Raised by the local data storage services; carries the UUID of the storage it concerns, when
 * known.
 */
public class StorageException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	private String mUUID;

	public StorageException()
	{
	}

	public StorageException(String message)
	{
		super(message);
	}

	public void setUUID(String uuid)
	{
		mUUID = uuid;
	}

	public String getUUID()
	{
		return mUUID;
	}

	@Override
	public String getMessage()
	{
		String message = super.getMessage();
		// With no message but a UUID, the message becomes "Storage " plus the UUID. An explicit
		// message always wins.
		return (null == message && null != mUUID) ? "Storage " + mUUID : message;
	}
}
