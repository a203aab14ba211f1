/*
 * Wraps output streams to encrypt written bytes and input streams to decrypt read bytes.
 */
package com.ibm.neo.crypto.service.spi;

import com.ibm.neo.crypto.service.CryptoException;

import java.io.InputStream;
import java.io.OutputStream;

public interface CryptoCipherSession
{
	public OutputStream encrypt( OutputStream out ) throws CryptoException;
	public InputStream decrypt( InputStream in ) throws CryptoException;
}
