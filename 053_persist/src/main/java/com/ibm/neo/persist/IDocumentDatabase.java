package com.ibm.neo.persist;

import com.ibm.neo.persist.nobject.Nobject;
import com.ibm.neo.persist.nobject.NobjectCollection;

import java.util.List;
import java.util.Set;

/**
 * A database holding document collections, file buckets and Nobject collections, and reachable
 * from its catalog.
 */
public interface IDocumentDatabase extends IDropable
{
	/**
	 * Obtains the underlying database implementation as the given type.
	 *
	 * @param implType Type of the implementation requested
	 */
	public <T> T getDatabaseImpl( Class<T> implType )
		throws PersistenceException ;
	
	/**
	 * The gateway this database belongs to.
	 */
	public abstract IPersistenceGateway getGateway();
	
	/**
	 * The catalog that listed and returned this database.
	 */
	public ICatalog getCatalog();
	
	public abstract String getName();
	
	/**
	 * Determine whether the underlying
	 * store supports "Capped Collections".
	 */
	public boolean supportsCappedCollections() ;
	
	/** Checks if the collection exists */
	public abstract boolean collectionExists( String name ) throws PersistenceException;
	
	/** Gets the names of the collections in this database. */
	public abstract Set<String> getCollectionNames() throws PersistenceException ;
	
	/**
	 * Returns a handle for each collection in the database, matching the names from
	 * getCollectionNames.
	 */
	public abstract List<IDocumentCollection> listDocumentCollections() throws PersistenceException;
	
	/**
	 * Gets the document collection with the given name.
	 *
	 * @param name
	 * @throws PersistenceException
	 */
	public abstract IDocumentCollection getDocumentCollection( String name ) throws PersistenceException;
	
	/**
	 * Gets a capped collection of specified max bytes and max records.
	 *
	 * @param name Name of the collection to use
	 * @param maxBytes Maximum size in bytes
	 * @param maxRecords Maximum number of records
	 */
	public IDocumentCollection getCappedDocumentCollection(
		String name,
		int maxBytes,
		int maxRecords )
		throws PersistenceException;
	
	/**
	 * Returns the names of the file buckets; getFileBucket takes these names.
	 */
	public abstract Set<String> getFileBucketNames() throws PersistenceException;
	
	/**
	 * Returns a handle for each file bucket in the database.
	 */
	public abstract List<IFileBucket> listFileBuckets() throws PersistenceException;
	
	/**
	 * A bucket is a collection for files.
	 *
	 * @param bucketName name of the bucket to be used to store file, not the file name itself
	 */
	public abstract IFileBucket getFileBucket( String bucketName ) throws PersistenceException;
	
	/**
	 * Gets a collection of Nobjects of the given type.
	 *
	 * @param collectionName Name of the Nobject collection
	 * @param type Type of the Nobjects to be contained in the collection
	 */
	public abstract < T extends Nobject > NobjectCollection< T > getNobjectCollection(
		String collectionName,
		Class< T > type )
		throws PersistenceException ;
	
	/**
	 * Gets a non-polymorphic collection of Nobjects of the given type.
	 *
	 * @param collectionName Name of the Nobject collection
	 * @param type Type of the Nobjects to be contained in the collection
	 */
	public abstract < T extends Nobject > NobjectCollection< T > getNonPolymorphicNobjectCollection(
		String collectionName,
		Class< T > type )
		throws PersistenceException;

	/**
	 * Drops the database with all its collections and notifies drop listeners.
	 */
	@Override
	public void drop() throws PersistenceException;
}
