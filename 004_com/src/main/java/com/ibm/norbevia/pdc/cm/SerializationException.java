/*
 * Message-only CacheException raised when the client deserializers reject input.
 */
package com.ibm.norbevia.pdc.cm;

import com.ibm.norbevia.pdc.CacheException;

public class SerializationException extends CacheException 
{

	public SerializationException(String message) 
	{
		super(message);
	}
}
