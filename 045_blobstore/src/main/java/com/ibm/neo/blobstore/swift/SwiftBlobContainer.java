/*
 * Exposes one named container by forwarding each lookup, listing, creation and deletion to the
 * SwiftBlobStore it was built with, passing either itself or its name. The create overloads differ
 * only in whether a caller key and a time-to-live are supplied; the keyless variants pass a null
 * key.
 */
package com.ibm.neo.blobstore.swift;

import com.ibm.neo.blobstore.AbstractBlobContainer;
import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.blobstore.IBlob;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

class SwiftBlobContainer extends AbstractBlobContainer {
    SwiftBlobContainer(SwiftBlobStore store, String name) {
        super(store, name);
    }
    
    /**
     * True because the create overloads accept a key chosen by the caller and pass it to the
     * store.
     */
    @Override
    public boolean supportsCustomBlobKeys() {
        return true;
    }

    @Override
    public boolean exists() throws BlobStoreException {
        return ((SwiftBlobStore)getStore()).containerExists(getName());
    }
    
    /**
     * Iterable.iterator cannot throw checked exceptions, so a listing failure surfaces as a
     * RuntimeException wrapping the BlobStoreException.
     */
    @Override
    public Iterator<IBlob> iterator() {
		try {
			return ((SwiftBlobStore)getStore()).blobs(this).iterator();
		} catch (BlobStoreException ex) {
			throw new RuntimeException(ex);
		}
    }

    @Override
    public IBlob get(String key) throws BlobStoreException {
	    return ((SwiftBlobStore)getStore()).getBlob(this, key);
	}
    
    @Override
    public List<IBlob> findFilename(String filename)
    		throws BlobStoreException {
		return ((SwiftBlobStore)getStore()).findBlobFilename(this, filename);
	}

    @Override
    public IBlob create(String filename, String contentType,
    		InputStream contentStream, boolean compress)
            throws BlobStoreException, IOException {
        return ((SwiftBlobStore)getStore()).createBlob(this, null, filename, contentType, contentStream, compress);
    }
    
    @Override
    public IBlob create(String key, String filename, String contentType,
            InputStream contentStream, boolean compress)
            throws BlobStoreException, IOException {
        return ((SwiftBlobStore)getStore()).createBlob(this, key, filename, contentType, contentStream, compress);
    }
    
    /**
     * Deletes by container name and key, the same store call SwiftBlob.remove uses, without
     * fetching the blob first.
     */
    @Override
    public void delete(String key) throws BlobStoreException {
        ((SwiftBlobStore)getStore()).deleteBlob(getName(), key);
    }
    
    /**
     * Same as the keyless create above, but forwards secondsToLive to the store's longer
     * createBlob overload.
     */
    @Override
    public IBlob create(String filename, String contentType,
            InputStream contentStream, boolean compress, int secondsToLive)
            throws BlobStoreException, IOException {
        return ((SwiftBlobStore)getStore()).createBlob(this, null, filename, contentType, contentStream, compress, secondsToLive);
    }
    
    @Override
    public IBlob create(String key, String filename, String contentType,
            InputStream contentStream, boolean compress, int secondsToLive)
            throws BlobStoreException, IOException {
        return ((SwiftBlobStore)getStore()).createBlob(this, key, filename, contentType, contentStream, compress, secondsToLive);
    }
}
