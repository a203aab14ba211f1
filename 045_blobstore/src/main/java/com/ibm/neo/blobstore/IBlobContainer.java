package com.ibm.neo.blobstore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/**
 * Interface for containers of {@link IBlob} objects.
 * <p>
 * Each container object is associated with a unique name within the {@link IBlobStore} that contains it.
 * </p>
 */
public interface IBlobContainer extends Iterable<IBlob> {

	/**
	 * Gets the store containing this container.
	 */
	IBlobStore getStore();
	
	/**
	 * Gets the name used to identify this container.
	 */
	String getName();
	
	/**
	 * Checks if the container exists.
	 * @return  <code>true</code> if the container exists;
	 *          <code>false</code> otherwise.
	 */
	boolean exists() throws BlobStoreException;
	
	/**
	 * Checks if this container support use of custom BLOB keys.
	 * If <code>true</code>, then multiple BLOB files with the same key but different
	 * file names may exist in the container.  Otherwise, the file name of the BLOB is
	 * always used as BLOB key.
	 * 
	 * @return  <code>true</code> if custom BLOB keys are supported by this container;
	 *          <code>false</code> otherwise.
	 */
	boolean supportsCustomBlobKeys();
	
	/**
	 * Iterates over all entries sored in this container.
	 */
	@Override
	Iterator<IBlob> iterator();
	
	/**
	 * Returns a {@link IBlob} for the given key.
	 * @param key The key identifying the BLOB.
	 * @return A {@link IBlob}, could return <code>null</code> if no BLOB has been found with the given key.
	 * @throws BlobStoreException
	 */
	IBlob get(String key) throws BlobStoreException;

	/**
	 * Returns a list of the {@link IBlob} objects that have the given file name.
	 * @return List of BLOBs with the given file name. May be empty.
	 * @throws BlobStoreException
	 */
	List<IBlob> findFilename(String filename) throws BlobStoreException;
	
	/**
	 * Creates a BLOB and adds it to this container.
	 * This method calls {@link #create(String, String, InputStream, boolean)} with <code>compress = false</code>.
	 * .
	 * @param filename  The BLOB file name.
	 * @param contentType  The MIME type of the BLOB; or <code>null</code>.
	 * @param contentStream  A stream for reading the BLOB data.
	 * @return  The newly created BLOB.
	 * @throws BlobStoreException
	 * @throws IOException
	 */
	IBlob create(String filename, String contentType, InputStream contentStream) throws BlobStoreException, IOException;
	
	/**
	 * Creates a BLOB and adds it to this container.
	 * @param filename  The BLOB file name.
	 * @param contentType  The MIME type of the BLOB; or <code>null</code>.
	 * @param contentStream  A stream for reading the BLOB data.
	 * @param compress  Flag indicating whether the stored data should be compressed using Gzip.
	 * @return  The newly created BLOB.
	 * @throws BlobStoreException
	 * @throws IOException
	 */
	IBlob create(String filename, String contentType, InputStream contentStream, boolean compress) throws BlobStoreException, IOException;
	
	/**
	 * Creates a BLOB and adds it to this container.
	 * @param filename  The BLOB file name.
	 * @param contentType  The MIME type of the BLOB; or <code>null</code>.
	 * @param contentStream  A stream for reading the BLOB data.
	 * @param compress  Flag indicating whether the stored data should be compressed using Gzip.
	 * @param bufferSize Buffer size in bytes used when copying data from the input to outputstream
	 * @return  The newly created BLOB.
	 * @throws BlobStoreException
	 * @throws IOException
	 */
	IBlob create(String filename, String contentType, InputStream contentStream, boolean compress, int bufferSize) throws BlobStoreException, IOException;
	
	/**
	 * Creates a BLOB with a user-defined key that does not have to be related to the file name, and adds it to this container.
	 * Throws {@link UnsupportedOperationException} if {@link #supportsCustomBlobKeys()} returns <code>false</code> for this container.
	 * This method calls {@link #create(String, String, String, InputStream, boolean)} with <code>compress = false</code>.
	 * .
	 * @param key  The key identifying the BLOB in this container.
	 * @param filename  The BLOB file name.
	 * @param contentType  The MIME type of the BLOB; or <code>null</code>.
	 * @param contentStream  A stream for reading the BLOB data.
	 * @return  The newly created BLOB.
	 * @throws BlobStoreException
	 * @throws IOException
	 */
	IBlob create(String key, String filename, String contentType, InputStream contentStream) throws BlobStoreException, IOException;

	/**
	 * Creates a BLOB with a user-defined key that does not have to be related to the file name, and adds it to this container.
	 * Throws {@link UnsupportedOperationException} if {@link #supportsCustomBlobKeys()} returns <code>false</code> for this container.
	 * @param key  The key identifying the BLOB in this container.
	 * @param filename  The BLOB file name.
	 * @param contentType  The MIME type of the BLOB; or <code>null</code>.
	 * @param contentStream  A stream for reading the BLOB data.
	 * @param compress  Flag indicating whether the stored data should be compressed using Gzip.
	 * @return  The newly created BLOB.
	 * @throws BlobStoreException
	 * @throws IOException
	 */
	IBlob create(String key, String filename, String contentType, InputStream contentStream, boolean compress) throws BlobStoreException, IOException;
	
	/**
	 * Creates a BLOB with a user-defined key that does not have to be related to the file name, and adds it to this container.
	 * Throws {@link UnsupportedOperationException} if {@link #supportsCustomBlobKeys()} returns <code>false</code> for this container.
	 * @param key  The key identifying the BLOB in this container.
	 * @param filename  The BLOB file name.
	 * @param contentType  The MIME type of the BLOB; or <code>null</code>.
	 * @param contentStream  A stream for reading the BLOB data.
	 * @param compress  Flag indicating whether the stored data should be compressed using Gzip.
	 * @param bufferSize size in bytes for the buffer used when copying data from the input to output stream
	 * @return  The newly created BLOB.
	 * @throws BlobStoreException
	 * @throws IOException
	 */
	IBlob create(String key, String filename, String contentType, InputStream contentStream, boolean compress, int bufferSize) throws BlobStoreException, IOException;
	
	/**
	 * Creates a BLOB and adds it to this container.
	 * This method calls {@link #create(String, String, InputStream, boolean)}.
	 * 
	 * @param filename  The BLOB file name.
	 * @param contentType  The MIME type of the BLOB; or <code>null</code>.
	 * @param contentFile  A local file containing the BLOB data.
	 * @param compress  Flag indicating whether the stored data should be compressed using Gzip.
	 * @return  The newly created BLOB.
	 * @throws BlobStoreException
	 * @throws IOException
	 */
	@Deprecated
	IBlob create(String filename, String contentType, File contentFile, boolean compress) throws BlobStoreException, IOException;
	
	/**
	 * Creates a BLOB with a user-defined key that does not have to be related to the file name, and adds it to this container.
	 * Throws {@link UnsupportedOperationException} if {@link #supportsCustomBlobKeys()} returns <code>false</code> for this container.
	 * This method calls {@link #create(String, String, String, InputStream, boolean)}.
	 * @param key  The key identifying the BLOB in this container.
	 * @param filename  The BLOB file name.
	 * @param contentType  The MIME type of the BLOB; or <code>null</code>.
	 * @param contentFile  A local file containing the BLOB data.
	 * @param compress  Flag indicating whether the stored data should be compressed using Gzip.
	 * @return  The newly created BLOB.
	 * @throws BlobStoreException
	 * @throws IOException
	 */
	@Deprecated
	IBlob create(String key, String filename, String contentType, File contentFile, boolean compress) throws BlobStoreException, IOException;
	
	/**
	 * Deletes a BLOB.
	 * @param key The key identifying the BLOB.
	 * @throws BlobStoreException
	 */
	void delete(String key) throws BlobStoreException;
	
}
