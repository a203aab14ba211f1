/*
 * Supplies blob stores that keep nothing: both create overloads ignore the given properties and
 * persistence service and return a new EmptyBlobStore on each call.
 */
package com.ibm.neo.dataimport.blob;

import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.blobstore.IBlobStore;
import com.ibm.neo.blobstore.IBlobStoreFactory;
import com.ibm.neo.persist.PersistenceService;

import java.util.Properties;

/**
 * Provides an Factory Object which generates Empty BlobStores.
 *
 */
public class EmptyBlobStoreFactory implements IBlobStoreFactory {

	public IBlobStore create(Properties props) throws BlobStoreException {
		return new EmptyBlobStore();
	}

	@Override
	public IBlobStore create(Properties props, PersistenceService persistenceService) throws BlobStoreException {
		return new EmptyBlobStore();
	}

}
