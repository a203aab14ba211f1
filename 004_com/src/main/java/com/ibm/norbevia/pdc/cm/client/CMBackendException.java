package com.ibm.norbevia.pdc.cm.client;

import com.ibm.norbevia.pdc.core.PDCBackendException;

/**
 * Raised when the CM backend cannot complete a request.
 */
public class CMBackendException extends PDCBackendException
{	
	public CMBackendException(String message)
	{
		super(message);
	}

	public CMBackendException(Throwable cause)
	{
		super(cause);
	}

	public CMBackendException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
