package com.ibm.neo.crypto.service.spi;

import com.ibm.neo.crypto.service.CryptoException;

import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Loaded by class name, so implementations need a public no-argument constructor.
 */
public interface CryptoProvider
{
	/**
	 * Create or load an instance of a symmetric cipher encryption session from
	 * the provided configuration and ACS HTTP headers.
	 */
	public CryptoCipherSession createCipherSession( Properties config, Map<String, List<String>> httpHeaders ) throws CryptoException;
}
