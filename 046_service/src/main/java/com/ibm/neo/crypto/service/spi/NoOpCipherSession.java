/*
 * Returns the given streams themselves, so bytes pass through unchanged: encrypt and decrypt leave
 * the data as it was written or read.
 */
package com.ibm.neo.crypto.service.spi;

import com.ibm.neo.crypto.service.CryptoException;

import java.io.InputStream;
import java.io.OutputStream;

public class NoOpCipherSession implements CryptoCipherSession
{
	@Override
	public OutputStream encrypt( OutputStream out ) throws CryptoException
	{
		return out;
	}
	
	@Override
	public InputStream decrypt( InputStream in ) throws CryptoException
	{
		return in;
	}
}
