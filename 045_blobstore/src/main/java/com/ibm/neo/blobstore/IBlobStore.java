package com.ibm.neo.blobstore;

import java.util.List;

/**
 * Interface for binary large object (BLOB) stores.
 * <p>
 * Each BLOB is contained in a {@link IBlobStore}, which may refer to the same store for different {@link IBlob} objects.
 * </p>
 * <p>
 * Each store constists of a set of containers (see {@link IBlobContainer}), each storing its own set of BLOB objects.
 * BLOB containers are identified using container names.
 * </p>
 * <p>
 * A BLOB is identified using the following:
 * <ul>
 * 	<li>A store that contains the BLOB (see {@link IBlobStore}).</li>
 * 	<li>A container within the store (see {@link IBlobContainer}).</li>
 * 	<li>A key that uniquely identifies the BLOB in the container.</li>
 * </ul>
 * </p>
 */
public interface IBlobStore {

	/**
	 * Returns a list of the containers this store has.
	 * @return  A list of defined containers. This list may be empty.
	 */
	List<IBlobContainer> listContainers() throws BlobStoreException;
	
	
	/**
	 * Gets a container for storage and retrieval of BLOB objects.
	 * @param name  The name used to identify the container in this store.
	 * @param create  Flag indicating whether a new container should be created if no container exists with the given name.
	 * @return  The container with the given name, or <code>null</code> if no such container exists.
	 * @throws BlobStoreException
	 */
	IBlobContainer getContainer(String name, boolean create) throws BlobStoreException;
	
	/**
	 * Removes a container.
	 * @param name  The name used to identify the container in this store.
	 * @throws BlobStoreException
	 */
	void removeContainer(String name) throws BlobStoreException;

	/**
	 * Shuts down the blob store and releases any resources in use.
	 * After this method has been called, all operations on this BLOB store and BLOB containers
	 * it contains are undefined.  It is allowed to call this method multiple times.
	 */
	void shutdown() throws BlobStoreException; 
	
}
