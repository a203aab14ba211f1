/*
 * Builds persistence-backed blob stores, pairing each with a crypto service created from the same
 * configuration.
 */
package com.ibm.neo.blobstore.ps;

import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.blobstore.IBlobStore;
import com.ibm.neo.blobstore.IBlobStoreFactory;
import com.ibm.neo.crypto.service.CryptoException;
import com.ibm.neo.crypto.service.CryptoService;
import com.ibm.neo.crypto.service.DefaultCryptoServiceFactory;
import com.ibm.neo.persist.PersistenceService;

import java.util.Properties;

/**
 * Factory for persistence service based {@link IBlobStore} implementations.
 */
public class PSBlobStoreFactory implements IBlobStoreFactory {

    /** {@inheritDoc}
     * <p> This implementation uses the singleton instance of {@link PersistenceService}. */
	@Override
	public IBlobStore create(Properties config)
			throws BlobStoreException {
		// Takes the PersistenceService singleton and hands it to the two-argument create.
		PersistenceService ps = PersistenceService.getInstance();
		return create(config, ps);
	}

	@Override
	public IBlobStore create(Properties config, PersistenceService persistenceService)
			throws BlobStoreException {
		try {
			// Each store gets its own crypto service built from config; a CryptoException here
			// becomes BlobStoreException.CryptoError, so a bad crypto setup stops store creation.
			CryptoService crypto = new DefaultCryptoServiceFactory().getInstance(config);
			return new PSBlobStore(config, crypto, persistenceService);
		} catch (CryptoException ex) {
			throw new BlobStoreException.CryptoError("Failed to initialize CryptoService", ex);
		}
	}

}
