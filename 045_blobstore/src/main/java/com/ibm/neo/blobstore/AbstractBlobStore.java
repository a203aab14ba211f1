/*
 * Holds the configuration and crypto service that a store's containers and blobs reach through
 * their own accessors, and decides for each call whether new data should be encrypted. The
 * decision combines the current user's encryption mode with local support.
 */
package com.ibm.neo.blobstore;

import com.ibm.neo.crypto.service.CryptoService;

import java.util.Properties;

import org.apache.commons.lang.NullArgumentException;

/**
 * Base implementation of {@link IBlobStore}.
 * <p>
 * The following methods must be provided by implementations:
 * {@link #listContainers()}, {@link #removeContainer(String)},
 * {@link #getContainer(String, boolean)}, {@link #shutdown()}.
 * </p>
 */
public abstract class AbstractBlobStore implements IBlobStore {

	private final Properties config;
	private final CryptoService crypto;
	
	protected AbstractBlobStore(final Properties config, final CryptoService crypto) {
		if(null == config) {
			throw new NullArgumentException("config");
		}
		if(null == crypto) {
			throw new NullArgumentException("crypto");
		}
		
		this.config = config;
		this.crypto = crypto;
	}
	
	protected final Properties getConfiguration() {
		return config;
	}
	
	protected final CryptoService getCrypto() {
		return crypto;
	}
	
	/**
	 * MANDATORY without support throws CryptoNotSupported rather than storing plaintext. OPTIONAL
	 * quietly falls back to no encryption. DISABLED gives false.
	 */
	protected final boolean shouldEncrypt() throws BlobStoreException.CryptoNotSupported {
		final BlobEncryptionFeature.EncryptMode mode = BlobEncryptionFeature.getMode();
		switch(mode) {
		case MANDATORY:
			if(!isEncryptionSupported()) {
				throw new BlobStoreException.CryptoNotSupported();
			}
			return true;
			
		case OPTIONAL:
			return isEncryptionSupported();
			
		default:
			return false;
		}
	}
	
	/**
	 * Both checks must pass. The property must equal true in any letter case, so "TRUE" enables
	 * encryption while "yes" or a missing property does not.
	 */
	private boolean isEncryptionSupported() {
		return crypto.isEnabled() && ("true".equalsIgnoreCase(config.getProperty(IBlobStoreFactory.PROP_ENCRYPTION_ENABLED)));
	}
	
}
