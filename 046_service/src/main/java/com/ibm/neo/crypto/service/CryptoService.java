package com.ibm.neo.crypto.service;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Symmetric encryption facade. Every operation except isEnabled throws IllegalStateException while
 * isEnabled is false, so callers should test it first when a provider may be absent.
 */
public interface CryptoService
{
	/**
	 * Returns true when encryption is ready for use.
	 */
	public boolean isEnabled();
	
	/**
	 * Perform symmetric encryption on the provided data.
	 * 
	 * Throws IllegalStateException unless {@link #isEnabled()} returns true
	 */
	public byte[] encrypt( byte[] data ) throws CryptoException;
	
	/**
	 * Perform symmetric decryption on the provided data.
	 * 
	 * Throws IllegalStateException unless {@link #isEnabled()} returns true
	 */
	public byte[] decrypt( byte[] data ) throws CryptoException;
	
	/**
	 * Wraps the provided OutputStream such that all written content is encrypted.
	 * 
	 * Throws IllegalStateException unless {@link #isEnabled()} returns true
	 */
	public OutputStream encrypt( OutputStream out ) throws CryptoException;
	
	/**
	 * Wraps the provided InputStream such that all read content is encrypted.
	 * 
	 * Throws IllegalStateException unless {@link #isEnabled()} returns true
	 */
	public InputStream encrypt( InputStream in ) throws CryptoException;
	
	/**
	 * Wraps the provided InputStream such that all read content is decrypted.
	 * 
	 * Throws IllegalStateException unless {@link #isEnabled()} returns true
	 */
	public InputStream decrypt( InputStream in ) throws CryptoException;
}
