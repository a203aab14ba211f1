package com.ibm.neo.persist;

import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;

import java.util.Collection;
import java.util.List;

/**
 * A collection of documents within a document database.
 */
public interface IDocumentCollection extends IDropable
{
	/**
	 * Obtains the underlying collection implementation as the given type.
	 *
	 * @param implType Type of the implementation requested
	 */
	public <T> T getCollectionImpl( Class<T> implType )
		throws PersistenceException;
	
	/**
	 * The gateway that produced this collection.
	 */
	public IPersistenceGateway getGateway() ;

	public IDocumentDatabase getDatabase();
	
	public String getName();

	/**
	 * Gets the fully qualified name of the collection.
	 */
	public String getFullName();
	
	/** Gets the list of indexes defined on this document collection. */
	public List<IndexInfo> getIndexInfo() throws PersistenceException;
	
	/**
	 * Keys and sortOrders are paired by position and must have the same length; see
	 * makeSortedIndexName for the resulting index name.
	 */
	public void ensureSortedIndex( String[] keys, ESortOrder[] sortOrders, boolean unique, boolean sparse )
		throws PersistenceException;
	
	/**
	 * The index name follows makeHashedIndexName.
	 */
	public void ensureHashedIndex( String key, boolean unique, boolean sparse )
		throws PersistenceException;
	
	/**
	 * Ensures a time-to-live (TTL) index on the given field.
	 *
	 * @param field field name holding the time of the document
	 * @param expireAfterSeconds number of seconds after which the document expires
	 */
	public void ensureTTLIndex( String field, int expireAfterSeconds )
		throws PersistenceException;
	
	/**
	 * The name must match a name given in getIndexInfo.
	 */
	public void dropIndex( String indexName )
		throws PersistenceException;
	
	public void dropIndexes()
		throws PersistenceException;
	
	/** Returns whether this collection is capped. */
	public boolean isCapped()
		throws PersistenceException;
	
	/** Returns true if the given option is supported by this document collection. */
	public boolean supportsCursorOption( ECursorOption option )
		throws PersistenceException;
	
	/**
	 * Returns true if cursors of this collection support a maximum execution time.
	 */
	public boolean supportsCursorMaxTime()
		throws PersistenceException;
	
	/** If the underlying store supports aggregation pipelines. */
	public boolean supportsAggregate()
		throws PersistenceException;
	
	/**
	 * Returns true if this document collection supports tail semantics.
	 */
	public boolean supportsTail()
		throws PersistenceException;
	
	/**
	 * Same as the read-preference overload with a null preference, meaning the default.
	 */
	public IONObject get( IONObjectId id )
		throws PersistenceException;
	
	/**
	 * A null read preference means the store's default.
	 */
	public IONObject get( IONObjectId id, EReadPreference readPref )
		throws PersistenceException;
	
	public IONObject get( IONObjectId id, IONObject projection )
		throws PersistenceException;
	
	public IONObject get( IONObjectId id, IONObject projection, EReadPreference readPref )
		throws PersistenceException;
	
	/** Gets the total number of documents in this collection. */
	public long count()
		throws PersistenceException;
	
	/**
	 * A null read preference means the store's default.
	 */
	public long count( EReadPreference readPref )
		throws PersistenceException;
	
	/** Gets the total number of documents in this collection that match the given query. */
	public long count( IONObject query )
		throws PersistenceException;
	
	/**
	 * Counts matching documents with the given read preference; null means the default.
	 */
	public long count( IONObject query, EReadPreference readPref )
		throws PersistenceException;
	
	/**
	 * Executes a query on the document collection similar to {@link #find(IONObject)} but with a tailable cursor
     * that awaits further data.
	 *
	 * @param query Query document
	 * @param noTimeout flag indicating if the cursor should not time out
	 */
	public ICursor<IONObject> tail( IONObject query, boolean noTimeout )
		throws PersistenceException;
	
	/**
	 * Executes a query on the document collection and returns a cursor over the matching documents.
	 *
	 * @param query the query document
	 */
	public ICursor<IONObject> find( IONObject query )
		throws PersistenceException;
	
	/**
	 * Executes a query on the document collection returning only the specified projected fields.
	 * Use the {@link ProjectionBuilder} to construct the "fields" document for projection specification.
	 */
	public ICursor<IONObject> find( IONObject query, IONObject projection )
		throws PersistenceException;
	
	/** Returns a cursor to the document collection containing all documents. */
	public ICursor<IONObject> findAll()
		throws PersistenceException;
	
	/**
	 * Returns a cursor over all documents, sorted by the given sort document.
	 */
	public ICursor<IONObject> findAll( IONObject sort )
		throws PersistenceException;
	
	/**
	 * Returns the first match, or null when none matches.
	 */
	public IONObject findOne( IONObject query )
		throws PersistenceException ;
	
	public IONObject findOne( IONObject query, EReadPreference readPref )
		throws PersistenceException;
	
	public IONObject findOne( IONObject query, IONObject projection )
		throws PersistenceException;
	
	/**
	 * A null read preference means the store's default.
	 */
	public IONObject findOne( IONObject query, IONObject projection, EReadPreference readPref )
		throws PersistenceException;
	
	/**
	 * @param pipelines
	 * @see AggregationPipelineBuilder
	 */
	public IONArray aggregate( List<IONObject> pipelines )
		throws PersistenceException;

	/**
	 * Each list element is one stage document, as built by AggregationPipelineBuilder.
	 */
	public IONArray aggregate( List<IONObject> pipelines, EReadPreference readPref )
		throws PersistenceException;
	
	/**
	 * Returns whether a document with that id was removed.
	 */
	public boolean remove( IONObjectId id )
		throws PersistenceException;
	
	public boolean remove( IONObjectId id, EWriteConcern writeConcern )
		throws PersistenceException;
	
	public int remove( IONObject query )
		throws PersistenceException;
	
	/**
	 * Returns the number of documents removed; a null write concern means the default.
	 */
	public int remove( IONObject query, EWriteConcern writeConcern )
		throws PersistenceException;
	
	/** Saves an object to this collection */
	public void save( IONObject obj )
		throws PersistenceException;
	
	/**
	 * A null write concern means the store's default.
	 */
	public void save( IONObject obj, EWriteConcern writeConcern )
		throws PersistenceException;
	
	/** Adds a new document to the collection */
	public void insert( IONObject obj )
		throws PersistenceException;
	
	public void insert( IONObject obj, EWriteConcern writeConcern )
		throws PersistenceException;
	
	/** Adds the given documents to the collection. */
	public void insert( Collection<IONObject> col )
		throws PersistenceException;
	
	public void insert( Collection<IONObject> col, EWriteConcern writeConcern )
		throws PersistenceException;
	
	/**
	 * Updates the document with the given id.
	 *
	 * @param id the id of the document to update
	 * @param update the update operation to perform
	 */
	public int update( IONObjectId id, IONObject update )
		throws PersistenceException;
	
	// @return number of changed documents
	public int update( IONObjectId id, IONObject update, EWriteConcern writeConcern )
		throws PersistenceException;
	
	/**
	 * Updates every match, without upsert.
	 */
	public int update( IONObject query, IONObject update )
		throws PersistenceException;
	
	public int update( IONObject query, IONObject update, EWriteConcern writeConcern )
		throws PersistenceException;
	
	public int update( IONObject query, IONObject update, boolean upsert )
		throws PersistenceException;
	
	public int update( IONObject query, IONObject update, boolean upsert, EWriteConcern writeConcern )
		throws PersistenceException;
	
	/**
	 * upsert inserts a document when nothing matches; multi false limits the change to the first
	 * match.
	 */
	public int update( IONObject query, IONObject update, boolean upsert, boolean multi )
		throws PersistenceException;
	
	/**
	 * 
	 * @param query
	 * @param update
	 * @param upsert
	 * @param multi
	 * @param writeConcern
	 * @throws PersistenceException
	 */
	public int update(
		IONObject query, 
		IONObject update, 
		boolean upsert, 
		boolean multi,
		EWriteConcern writeConcern ) 
		throws PersistenceException;
	
	/**
	 * Finds a single document in the collection and updates it atomically.
	 * 
	 * @param query The query to find the document upon which the operation will be applied to
	 * @param update The update specification document.
	 */
	public IONObject findOneAndUpdate(
		IONObject query,
		IONObject update,
		IONObject sort,
		IONObject projection,
		boolean returnNew,
		boolean upsert ) 
		throws PersistenceException;
	
	/**
	 * Removes and returns the first match in sort order, or returns null when none matches.
	 */
	public IONObject findOneAndRemove(
		IONObject query,
		IONObject sort,
		IONObject projection ) 
		throws PersistenceException;
	
	/**
	 * Queries the collection and returns the value of the given field of each document.
	 *
	 * @param <T> The Java type of the return field as specified using the <tt>fieldType</tt> parameter
	 * @param query The query document
	 * @param fieldToProject The field whose value is returned
	 * @param fieldType The java class to hold the result
	 * @return A cursor over the projected values
	 */
	public <T> ICursor<T> findAndProject( IONObject query, String fieldToProject, Class<T> fieldType )
		throws PersistenceException;
	
	/**
	 * Similar to {@link #findAndProject} but returns the first match only.
	 *
	 * @param <T> The Java type of the return field as specified using the <tt>fieldType</tt> parameter
	 * @param query The query document
	 * @param fieldToProject The field of document whose value is considered
	 * @param fieldType The java class to hold the result
	 * @return The projected value, or null if no document matches
	 */
	public <T> T findOneAndProject( IONObject query, String fieldToProject, Class<T> fieldType )
    	throws PersistenceException;

	/**
	 * A null read preference means the default. Returns null when there is no match or the field
	 * is missing.
	 */
	public <T> T findOneAndProject(
		IONObject query,
		String fieldToProject,
		Class<T> fieldType,
		EReadPreference readPref )
		throws PersistenceException;
	
	/**
	 * Gets a list of distinct values for the specified field.
	 *
	 * @param <T> The Java type of the return value specified
	 * @param filedName Name of the field to use when distinct'ing
	 * @param fieldType Class type of the field to return
	 * @return A list of the results
	 */
	public <T> List<T> distinct( String filedName, Class<T> fieldType )
		throws PersistenceException;
	
	/**
	 * A null read preference means the store's default.
	 */
	public <T> List<T> distinct(
		String filedName,
		Class<T> fieldType,
		EReadPreference readPref )
		throws PersistenceException;
	
	/**
	 * Gets a list of distinct values for the specified field of documents that match the query document.
	 *
	 * @param <T> The Java type of the return value specified
	 * @param query Document of query parameters to selectively filter the documents to consider
	 * @param filedName Name of the field to use when distinct'ing
	 * @param fieldType Class type of the field to return
	 * @return A list of the results
	 */
	public <T> List<T> distinct(
		IONObject query,
		String filedName,
		Class<T> fieldType )
		throws PersistenceException ;
	
	/**
	 * Only documents matching the query count toward the distinct values; null read preference
	 * means the default.
	 */
	public <T> List<T> distinct(
		IONObject query,
		String filedName,
		Class<T> fieldType,
		EReadPreference readPref )
		throws PersistenceException;

	/**
	 * Implementations are expected to notify drop listeners once the drop succeeds.
	 */
	@Override
	public void drop()
		throws PersistenceException;

}
