/*
 * Builds a CryptoService from configuration properties, possibly failing with CryptoException.
 */
package com.ibm.neo.crypto.service;

import java.util.Properties;

public interface CryptoServiceFactory
{
	public CryptoService getInstance( Properties config ) throws CryptoException;
}
