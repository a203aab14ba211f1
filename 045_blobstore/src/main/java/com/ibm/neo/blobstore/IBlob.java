package com.ibm.neo.blobstore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Set;

/**
 * Interface for binary large objects (BLOBs).
 * <p>
 * Each BLOB is contained in a {@link IBlobStore}, which may refer to the same store for different {@link IBlob} objects.
 * </p>
 * <p>
 * A BLOB consists of:
 * <ul>
 * 	<li>Binary download content.</li>
 * 	<li>A key which uniquely identifies the BLOB in the container.</li>
 * 	<li>A file name.</li>
 * 	<li>A content (mime) type (optional).</li>
 * 	<li>A byte length of the BLOB contents.</li>
 * 	<li>A creation timestamp.</li>
 * 	<li>A <code>compressed</code> status indicating whether the stored binary data is compressed by Gzip.</li>
 * 	<li>A <code>encrypted</code> status indicating whether the stored binary data is encrypted using the internal crypto service.</li>
 * </ul>
 * In addition to these fields, each BLOB also stores an optional set of metadata in the form of key-value pairs (<code>String=Object</code>).
 * </p>
 * <p>
 * Binary download data can be read from the {@link #open()} method or saved locally to a file using
 * the {@link #writeTo(File)} method.  A set of utility methods are provided for reading and saving the blob metadata: 
 * use {@link #getMetadataKeys()} to retrieve all metadata keys or {@link #getMetadataValue(String)} to read the value
 * of a specific key.
 * </p>
 * <p>
 * Use {@link #setMetadataValue(String, Object)} to set a new or modified metadata value for a BLOB.  The BLOB metadata may
 * be modified or removed an number of times before calling the {@link #saveMetadata()} method.
 * </p>
 */
public interface IBlob {

	/**
	 * Gets the BLOB store containing this BLOB.
	 */
	IBlobStore getStore();
	
	/**
	 * Gets the container containing this BLOB.
	 * @return  The BLOB container.
	 */
	IBlobContainer getContainer();
	
	/**
	 * Gets the unique key for this BLOB.
	 * @return  The BLOB key.
	 */
	String getKey();
	
	/**
	 * Gets the file name for this BLOB.
	 * @return  The file name.
	 */
	String getFilename();
	
	/**
	 * Gets the content type (MIME type) of this BLOB.
	 * @return  The BLOB conent type.
	 */
	String getContentType();
	
	/**
	 * Gets the length of the binary BLOB content.
	 * @return  The BLOB content length.
	 */
	long getContentLength();
	
	/**
	 * Checks if the BLOB content is compressed using Gzip.
	 * If compression is enabled, then calling {@link #open()} on this BLOB returns
	 * a Gzipped binary stream of the BLOB data.
	 * 
	 * @return  <code>true</code> if Gzip compression is enabled for the BLOB;
	 *          <code>false</code> otherwise.
	 */
	boolean isCompressed();
	
	/**
	 * Checks if the BLOB content is encrypted by the internal cryptography service.
	 * If encryption is enabled, then calling {@link #open()} returns a stream that automatically decrypts the stored data.
	 * 
	 * @return  <code>true</code> if encryption is enabled for the BLOB;
	 *          <code>false</code> otherwise.
	 */
	boolean isEncrypted();
	
	/**
	 * Gets the creation time of this BLOB.
	 * @return  The BLOB creation time.
	 */
	Date getCreationTime();
	
	/**
	 * Gets the set of metadata keys for this BLOB.
	 * @return  Metadata key set; empty set if no metadata exists for the BLOB.
	 */
	Set<String> getMetadataKeys() throws BlobStoreException;
	
	/**
	 * Gets the value of a metadata entry.
	 * @param key  The metadata key of the requested entry.
	 * @return  The metadata value with the given key, or <code>null</code> if no such metadata exists.
	 * @throws BlobStoreException
	 */
	Object getMetadataValue(String key) throws BlobStoreException;
	
	/**
	 * Sets the value of a metadata entry.
	 * Iterate over {@link #getMetadataKeys()} to get an overview of all defined metadata entries.
	 * @param key  The metadata key.
	 * @param value  The metadata value, or <code>null</code> to remove the current metadata entry.
	 * @throws BlobStoreException
	 */
	void setMetadataValue(String key, Object value) throws BlobStoreException;
	
	/**
	 * Saves any changes to this BLOB's metadata.
	 * @throws BlobStoreException
	 */
	void saveMetadata() throws BlobStoreException;
	
	/**
	 * Checks if the BLOB data is available for download.
	 * If this method returns <code>false</code>, then calls to {@link #open()}
	 * will result in a {@link BlobStoreException.BlobNotFound} error.
	 * 
	 * @return  <code>true</code> if this BLOB has stored binary data;
	 *          <code>false</code> otherwise.
	 * @throws BlobStoreException
	 */
	boolean exists() throws BlobStoreException;
	
	/**
	 * Opens a data stream for downloading the BLOB data.
	 * @return  A binary data stream.
	 * @throws BlobStoreException
	 * @throws IOException
	 */
	InputStream open() throws BlobStoreException, IOException;
	
	/**
	 * Writes the BLOB data content to a local file.
	 * @param file  The file to which the BLOB data should be written.
	 * @throws BlobStoreException
	 * @throws IOException
	 */
	void writeTo(File file) throws BlobStoreException, IOException;
	
	/**
	 * Deletes this BLOB.
	 * @throws BlobStoreException
	 */
	void remove() throws BlobStoreException;
	
}
