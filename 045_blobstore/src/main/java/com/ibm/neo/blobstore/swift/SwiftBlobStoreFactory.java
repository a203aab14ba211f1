/*
 * Builds a Swift-backed IBlobStore from a Properties object: a CryptoService is created from the
 * same properties first, then both are handed to the SwiftBlobStore constructor. The public
 * constants name the configuration keys, covering authentication, network scope, temporary files,
 * segment size, connection pooling and timeouts.
 */
package com.ibm.neo.blobstore.swift;

import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.blobstore.IBlobStore;
import com.ibm.neo.blobstore.IBlobStoreFactory;
import com.ibm.neo.crypto.service.CryptoException;
import com.ibm.neo.crypto.service.CryptoService;
import com.ibm.neo.crypto.service.DefaultCryptoServiceFactory;
import com.ibm.neo.persist.PersistenceService;

import java.util.Properties;

/**
 * The SwiftBlobstoreFactory creates Swift blobstores and defines the
 * names of their configuration properties
 */
public class SwiftBlobStoreFactory implements IBlobStoreFactory {
	public static final String PROP_AUTH_URL             = "com.ibm.neo.blobstore.softlayer.auth.url";
	public static final String PROP_NETWORK_SCOPE        = "com.ibm.neo.blobstore.softlayer.network.scope";
	public static final String PROP_X_AUTH_USER          = "com.ibm.neo.blobstore.softlayer.header.x-auth-user";
	public static final String PROP_X_AUTH_KEY           = "com.ibm.neo.blobstore.softlayer.header.x-auth-key";
	public static final String PROP_TEMP_DIR             = "com.ibm.neo.blobstore.softlayer.temp-dir";
	public static final String PROP_MAX_SEGMENT_SIZE     = "com.ibm.neo.blobstore.softlayer.max-segment-size";
	public static final String PROP_CONNECTION_TOTAL     = "com.ibm.neo.blobstore.softlayer.connection-total";
	public static final String PROP_CONNECTION_THREADS   = "com.ibm.neo.blobstore.softlayer.connection-threads";
    public static final String PROP_CONNECTION_ROUTE_TOTAL = "com.ibm.neo.blobstore.softlayer.connection-route-total";
    public static final String PROP_CONNECTION_TTL       = "com.ibm.neo.blobstore.softlayer.connection-ttl";
    public static final String PROP_CONNECT_TIMEOUT      = "com.ibm.neo.blobstore.softlayer.connect-timeout";
    public static final String PROP_SO_TIMEOUT           = "com.ibm.neo.blobstore.softlayer.so-timeout";
	
	@Override
	public IBlobStore create(Properties config) throws BlobStoreException {
		try {
			// The store is built only after the crypto service exists, so a bad crypto
			// configuration stops creation before any store is made.
			CryptoService crypto = new DefaultCryptoServiceFactory().getInstance(config);
			
			return new SwiftBlobStore(config, crypto);
		} 
		catch (CryptoException ex) {
			// Crypto setup failures surface as BlobStoreException.CryptoError, with the original
			// exception as the cause; errors from the store constructor propagate unchanged.
			throw new BlobStoreException.CryptoError("Failed to initialize CryptoService", ex);
		}
	}

    /**
     * Both overloads therefore yield identically configured stores for the same properties.
     */
    @Override
    public IBlobStore create(Properties config, PersistenceService persistenceService) throws BlobStoreException {
        // the persistence service is not used
        return create(config);
    }
}
