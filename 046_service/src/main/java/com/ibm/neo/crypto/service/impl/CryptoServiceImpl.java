/*
 * Implements CryptoService on top of a CryptoProvider. Each operation first checks that a provider
 * was supplied. It then gets a cipher session cached on the Shiro subject bound to the current
 * thread and lets that session wrap the stream. The byte-array methods are built on the stream
 * methods and pump data through an in-memory buffer. A session is created once per WASubject and
 * reused by later calls for that subject.
 */
package com.ibm.neo.crypto.service.impl;

import com.ibm.neo.crypto.service.CryptoException;
import com.ibm.neo.crypto.service.CryptoService;
import com.ibm.neo.crypto.service.spi.CryptoCipherSession;
import com.ibm.neo.crypto.service.spi.CryptoProvider;
import com.ibm.neo.security.ACSHelper;
import com.ibm.neo.security.shiro.WASubject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CryptoServiceImpl implements CryptoService
{
	private static final Logger LOGGER = LoggerFactory.getLogger( CryptoServiceImpl.class );
	private static final String CIPHER_SESSION_CACHE_KEY = "CryptoService.CipherSession";
	
	private final Properties config;
	private final CryptoProvider provider;
	
	private boolean enabled = false;
	
	public CryptoServiceImpl( Properties config, CryptoProvider provider )
	{
		this.config = config;
		this.provider = provider;
		
		// Enabled is fixed here, so a null provider, as the factory returns when none is
		// configured, makes every public operation throw IllegalStateException.
		enabled = ( null != provider );
	}
	
	@Override
	public boolean isEnabled()
	{
		return enabled;
	}
	
	// enforce requirement to throw IllegalStateException if accessed without being enabled
	private void checkEnabled()
	{
		if( !enabled ) { throw new IllegalStateException( "CryptoService was not enabled" ); }
	}
	
	@Override
	public byte[] encrypt( byte[] data ) throws CryptoException
	{
		checkEnabled();
		
		ByteArrayOutputStream arrayOutStream = new ByteArrayOutputStream();
		OutputStream encryptingStream = encrypt( arrayOutStream );
		
		try
		{
			encryptingStream.write( data );
		} catch( IOException ex )
		{
			throw new CryptoException( ex );
		} finally
		{
			// Closing before toByteArray lets the encrypting stream write any bytes it still holds
			// into arrayOutStream, and closeQuietly ignores errors from close.
			IOUtils.closeQuietly( encryptingStream );
		}
		
		return arrayOutStream.toByteArray();
	}
	
	@Override
	public byte[] decrypt( byte[] data ) throws CryptoException
	{
		checkEnabled();
		
		InputStream decryptingStream = decrypt( new ByteArrayInputStream( data ) );
		ByteArrayOutputStream arrayOutStream = new ByteArrayOutputStream();
		
		try
		{
			IOUtils.copy( decryptingStream, arrayOutStream );
		} catch( IOException ex )
		{
			throw new CryptoException( ex );
		} finally
		{
			IOUtils.closeQuietly( decryptingStream );
		}
		
		return arrayOutStream.toByteArray();
	}
	
	@Override
	public OutputStream encrypt( OutputStream out ) throws CryptoException
	{
		checkEnabled();
		
		CryptoCipherSession cipherSession = getOrCreateCipherSession();
		return cipherSession.encrypt( out );
	}
	
	@Override
	public InputStream encrypt( InputStream in ) throws CryptoException
	{
		checkEnabled();
		
		CryptoCipherSession cipherSession = getOrCreateCipherSession();
		// The session only encrypts through an OutputStream, so the source is pulled through an
		// adapter that writes it into the session's encrypting stream and hands back what comes
		// out.
		return new EncryptingCipherSessionInputStream( cipherSession, in );
	}
	
	@Override
	public InputStream decrypt( InputStream in ) throws CryptoException
	{
		checkEnabled();
		
		CryptoCipherSession cipherSession = getOrCreateCipherSession();
		return cipherSession.decrypt( in );
	}
	
	// note: requires a WASubject to be bound to the current thread
	private CryptoCipherSession getOrCreateCipherSession() throws CryptoException
	{
		Subject subject = ThreadContext.getSubject();
		
		// Any other subject, or none at all, is rejected, because the session can only be stored
		// as an attribute of a WASubject.
		if( subject instanceof WASubject )
		{
			WASubject waSubject = (WASubject) subject;
			
			// attempt to load the session from the WASubject
			CryptoCipherSession session = (CryptoCipherSession) waSubject.getAttribute( CIPHER_SESSION_CACHE_KEY );
			
			// if session was not found, create one, then cache it in the WASubject
			if( null == session )
			{
				LOGGER.trace( "Creating new cipher session for WASubject" );
				session = createCipherSession( waSubject );
				// Caching lets later calls on the same subject reuse this session instead of
				// asking the provider again.
				waSubject.setAttribute( CIPHER_SESSION_CACHE_KEY, session );
			} else
			{
				LOGGER.trace( "Found existing cipher session cached in WASubject" );
			}
			return session;
		} else
		{
			LOGGER.error( "Cannot get a cipher session unless a WASubject is bound to current Thread" );
			throw new CryptoException( "Cannot get a cipher session unless a WASubject is bound to current Thread" );
		}
	}
	
	private CryptoCipherSession createCipherSession( WASubject subject ) throws CryptoException
	{
		// The provider receives the service config together with the HTTP headers ACSHelper yields
		// for this subject.
		Map<String, List<String>> headers = ACSHelper.getHttpHeaders( subject );
		return provider.createCipherSession( config, headers );
	}
}
