/*
 * Implements a blob store that holds nothing: it lists no containers, ignores removal and
 * shutdown, and builds an EmptyBlobStoreContainer only when asked to create one.
 */
package com.ibm.neo.dataimport.blob;

import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.blobstore.IBlobContainer;
import com.ibm.neo.blobstore.IBlobStore;

import java.util.Collections;
import java.util.List;

public class EmptyBlobStore implements IBlobStore {

	public EmptyBlobStore() {
	}

	public List<IBlobContainer> listContainers() throws BlobStoreException {
		return Collections.emptyList();
	}

	@Override
	public IBlobContainer getContainer(String name, boolean create) throws BlobStoreException {
		// Each call with create builds a new container, even for a name seen before; without it
		// the lookup returns null.
		if (create) {
			return new EmptyBlobStoreContainer(this, name);
		}
		return null;
	}

	public void removeContainer(String name) throws BlobStoreException {

	}

	@Override
	public void shutdown() throws BlobStoreException {

	}

}
