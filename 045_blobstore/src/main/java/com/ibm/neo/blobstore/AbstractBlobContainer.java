package com.ibm.neo.blobstore;

import com.ibm.neo.crypto.service.CryptoService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Base implementation of {@link IBlobContainer}.
 * <p>
 * The following methods must be provided by implementations:
 * {@link #exists()}, {@link #get(String)}, {@link #findFilename(String)},
 * {@link #create(String, String, InputStream, boolean)}, {@link #create(String, String, InputStream, boolean, int)},
 * {@link #create(String, String, String, InputStream, boolean)}, {@link #create(String, String, String, InputStream, boolean, int)}.
 * </p>
 * <p>
 * This class provides default implementations for the following methods:
 * {@link #getStore()}, {@link #getName()}, {@link #create(String, String, InputStream)},
 * {@link #create(String, String, String, InputStream)}, {@link #create(String, String, File, boolean)},
 * {@link #create(String, String, String, File, boolean)}.
 * </p>
 * <p>
 * The class also provides the methods {@link Object#toString()}, {@link Object#equals(Object)} and
 * {@link Object#hashCode()} to produce a unique object identification based on the {@link #getStore()}
 * and {@link #getName()} methods.
 * </p>
 */
public abstract class AbstractBlobContainer implements IBlobContainer {
	
	private final AbstractBlobStore mStore;
	private final String mName;
	
	/**
	 * Store and name are required because equals and hashCode use them without null checks.
	 */
	protected AbstractBlobContainer(final AbstractBlobStore store, final String name) {
		if(null == store) {
			throw new NullArgumentException("store");
		}
		if(null == name) {
			throw new NullArgumentException("name");
		}
		mStore = store;
		mName = name;
	}
	
	protected final Properties getConfiguration() {
		return mStore.getConfiguration();
	}
	
	protected final CryptoService getCrypto() {
		return mStore.getCrypto();
	}
	
	/**
	 * This may throw CryptoNotSupported when the current user's mode is MANDATORY but the store
	 * cannot encrypt.
	 */
	protected final boolean shouldEncrypt() throws BlobStoreException.CryptoNotSupported {
		return mStore.shouldEncrypt();
	}

	@Override
	public IBlobStore getStore() {
		return mStore;
	}

	@Override
	public String getName() {
		return mName;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.neo.blobstore.IBlobContainer#create(java.lang.String, java.lang.String, java.io.InputStream)
	 */
	@Override
	public final IBlob create(final String filename, final String contentType, final InputStream contentStream) throws BlobStoreException, IOException {
		// This delegates with compress set to false; subclasses supply the actual storage through
		// the abstract overloads.
		return create(filename, contentType, contentStream, false);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.neo.blobstore.IBlobContainer#create(java.lang.String, java.lang.String, java.lang.String, java.io.InputStream)
	 */
	@Override
	public final IBlob create(final String key, final String filename, final String contentType, final InputStream contentStream) throws BlobStoreException, IOException {
		return create(key, filename, contentType, contentStream, false);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.neo.blobstore.IBlobContainer#create(java.lang.String, java.lang.String, java.io.File, boolean)
	 */
	@Override
	@Deprecated
	public final IBlob create(final String filename, final String contentType, final File contentFile, final boolean compress) throws BlobStoreException, IOException {
		// The file stream is closed after create returns, so implementations must have consumed
		// the whole stream before returning, not read it lazily.
		FileInputStream in = new FileInputStream(contentFile);
		try {
			return create(filename, contentType, in, compress);
		}
		finally {
			in.close();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.neo.blobstore.IBlobContainer#create(java.lang.String, java.lang.String, java.lang.String, java.io.File, boolean)
	 */
	@Override
	@Deprecated
	public final IBlob create(final String key, final String filename, final String contentType, final File contentFile, final boolean compress) throws BlobStoreException, IOException {
		FileInputStream in = new FileInputStream(contentFile);
		try {
			return create(key, filename, contentType, in, compress);
		}
		finally {
			in.close();
		}
	}
	
	
	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
			.append("store", mStore)
			.append("name", mName)
			.toString();
	}
	
	@Override
	public boolean equals(final Object o) {
		// Two containers are equal when both store and name match, whatever their contents; this
		// keeps equals consistent with hashCode.
		if(this == o) {
			return true;
		}
		else if(!(o instanceof IBlobContainer)) {
			return false;
		}
		
		final IBlobContainer other = (IBlobContainer)o;
		
		// We don't check content.  Assumption:
		// match store and name -> container is same
		if(!mStore.equals(other.getStore())) {
			return false;
		}
		return mName.equals(other.getName());
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(mStore).append(mName).toHashCode();
	}
	
}
