/*
 * Reads a provider class name from the configuration, creates the class by reflection, and passes
 * it with the same configuration to CryptoServiceImpl. If the name is missing or empty, the
 * provider is null, so the returned service reports itself disabled instead of failing. If the
 * name cannot be loaded or instantiated, a CryptoException is thrown.
 */
package com.ibm.neo.crypto.service;

import com.ibm.neo.crypto.service.impl.CryptoServiceImpl;
import com.ibm.neo.crypto.service.spi.CryptoProvider;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultCryptoServiceFactory implements CryptoServiceFactory
{
	private static final Logger LOGGER = LoggerFactory.getLogger( DefaultCryptoServiceFactory.class ); 
	public static final String PROVIDER_CONFIG_KEY = "neo.crypto.provider";
	
	public DefaultCryptoServiceFactory()
	{
	}
	
	@Override
	public CryptoService getInstance( Properties config ) throws CryptoException
	{
		CryptoProvider provider = loadCryptoProvider( config );
		
		return new CryptoServiceImpl( config, provider );
	}
	
	private static CryptoProvider loadCryptoProvider( Properties config ) throws CryptoException
	{
		String clazzName = config.getProperty( PROVIDER_CONFIG_KEY );
		
		// StringUtils.isEmpty counts both an absent key and an empty value as unconfigured.
		if( StringUtils.isEmpty( clazzName ) )
		{
			// this is not necessarily an error - just log a warning and return null
			LOGGER.warn( "CryptoProvider was not configured - encryption is disabled! Please set the '" + PROVIDER_CONFIG_KEY + "' configuration provider." );
			return null;
		}
		
		LOGGER.info( "Loading CryptoProvider implementation: {}", clazzName );
		
		try
		{
			// newInstance needs a public no-argument constructor on the named class, and any
			// failure here ends in the catch below.
			Class<CryptoProvider> clazz = (Class<CryptoProvider>) Class.forName( clazzName );
			return clazz.newInstance();
		} catch( Exception ex )
		{
			LOGGER.error( "Failed to load CryptoProvider implementation: " + clazzName, ex );
			throw new CryptoException( "Unable to create CryptoProvider implementation: " + clazzName, ex );
		}
	}
}
