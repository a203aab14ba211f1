/*
 * Hands out a new pass-through NoOpCipherSession on each request, ignoring config and headers, so
 * the service is enabled without changing data.
 */
package com.ibm.neo.crypto.service.spi;

import com.ibm.neo.crypto.service.CryptoException;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public class NoOpProvider implements CryptoProvider
{
	@Override
	public CryptoCipherSession createCipherSession( Properties config, Map<String, List<String>> headers ) throws CryptoException
	{
		return new NoOpCipherSession();
	}
}
