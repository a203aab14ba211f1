/*
 * Implements a blob with no content: apart from the links to its container and that container's
 * store, its getters return an empty string, zero, false or null, and its mutators do nothing.
 * Each instance is tied to the EmptyBlobStoreContainer that created it.
 */
package com.ibm.neo.dataimport.blob;

import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.blobstore.IBlob;
import com.ibm.neo.blobstore.IBlobContainer;
import com.ibm.neo.blobstore.IBlobStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Set;

public class EmptyBlob implements IBlob {

	EmptyBlobStoreContainer container;

	public EmptyBlob(EmptyBlobStoreContainer container) {
		this.container = container;
	}

	public IBlobStore getStore() {
		return container.getStore();
	}

	@Override
	public IBlobContainer getContainer() {
		return container;
	}

	@Override
	public String getKey() {
		return "";
	}

	@Override
	public String getFilename() {
		return "";
	}

	@Override
	public String getContentType() {
		return "";
	}

	@Override
	public long getContentLength() {
		return 0;
	}

	@Override
	public boolean isCompressed() {
		return false;
	}

	@Override
	public boolean isEncrypted() {
		return false;
	}

	@Override
	public Date getCreationTime() {
		// Callers get null here, not a date, so they must check before use.
		return null;
	}

	@Override
	public Set<String> getMetadataKeys() throws BlobStoreException {
		// Null rather than an empty set; iterating the result directly throws
		// NullPointerException.
		return null;
	}

	@Override
	public Object getMetadataValue(String key) throws BlobStoreException {
		return null;
	}

	@Override
	public void setMetadataValue(String key, Object value) throws BlobStoreException {

	}

	@Override
	public void saveMetadata() throws BlobStoreException {

	}

	public boolean exists() throws BlobStoreException {
		return false;
	}

	@Override
	public InputStream open() throws BlobStoreException, IOException {
		// No stream is returned; reading from the result without a null check throws
		// NullPointerException.
		return null;
	}

	/**
	 * The target file is left untouched; nothing is written or created.
	 */
	public void writeTo(File f) throws BlobStoreException, IOException {

	}

	@Override
	public void remove() throws BlobStoreException {

	}

}
