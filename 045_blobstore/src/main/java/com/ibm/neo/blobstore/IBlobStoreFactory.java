package com.ibm.neo.blobstore;

import com.ibm.neo.persist.PersistenceService;

import java.util.Properties;

/**
 * Factory for BLOB stores.
 */
public interface IBlobStoreFactory {

	/**
	 * Configuration property enabling storage encryption.
	 */
	public static final String PROP_ENCRYPTION_ENABLED = "neo.blobstore.encryption.enabled";
	
	
	/**
	 * Creates a new instance of {@link IBlobStore} with the given configuration.
	 * 
	 * @param config The store configuration.
	 * @return       A new blob store instance.
	 * @throws BlobStoreException
	 */
	IBlobStore create(Properties config) throws BlobStoreException;
	
	/**
	 * Creates a new instance of {@link IBlobStore} with the given configuration.
	 * @param config             The store configuration.
	 * @param persistenceService Persistence service if use of the JPA persistence unit is desired;
	 *                           <code>null</code> otherwise.
	 * @return                   A new blob store instance.
	 * @throws BlobStoreException
	 */
	IBlobStore create(Properties config, PersistenceService persistenceService) throws BlobStoreException;
	
}
