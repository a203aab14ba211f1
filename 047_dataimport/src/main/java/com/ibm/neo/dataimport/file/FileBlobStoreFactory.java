package com.ibm.neo.dataimport.file;

import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.blobstore.IBlobStore;
import com.ibm.neo.blobstore.IBlobStoreFactory;
import com.ibm.neo.crypto.service.CryptoException;
import com.ibm.neo.crypto.service.CryptoService;
import com.ibm.neo.crypto.service.DefaultCryptoServiceFactory;
import com.ibm.neo.persist.PersistenceService;

import java.util.Properties;

/**
 * Creates local file blob store instances.
 */
public class FileBlobStoreFactory implements IBlobStoreFactory {

	/**
	 * When using the local file blob store, specifies the directory
	 * where the data will be stored.
	 */
	@Deprecated
	public static final String PROP_ROOT_DIRECTORY = "com.ibm.neo.blobstore.file.root-dir";
	
	/**
	 * @see com.ibm.neo.blobstore.IBlobStoreFactory#create(java.util.Properties)
	 */
	public IBlobStore create(Properties config) throws BlobStoreException {
		// The crypto service is built from the same properties and passed on; only its failure is
		// converted here.
		try {
			CryptoService crypto = new DefaultCryptoServiceFactory().getInstance(config);
			return new FileBlobStore(config, crypto);
		}
		catch(CryptoException ex) {
			// Crypto setup errors surface as a BlobStoreException subtype so callers handle a
			// single exception family.
			throw new BlobStoreException.CryptoError("Failed to initialize CryptoService", ex);
		}

	}

	@Override
	public IBlobStore create(Properties config, PersistenceService persistenceService)
			throws BlobStoreException {
		// The persistence service is ignored; this store keeps everything on the local file
		// system.
		return create(config);
	}

}
