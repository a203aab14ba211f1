package com.ibm.neo.crypto.service;

/**
 * Thrown when the crypto service or its provider cannot encrypt or decrypt.
 */
public class CryptoException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CryptoException( String message )
	{
		super( message );
	}

	/**
	 * Throwable takes the message from cause.toString(), or null when the cause is null.
	 */
	public CryptoException( Throwable cause )
	{
		super( cause );
	}

	public CryptoException( String message, Throwable cause )
	{
		super( message, cause );
	}
}
