/*
 * An abstract base for document collections that turns each short overload into a call to a fuller
 * overload, passing a null read preference or write concern and leaving the full forms to
 * subclasses. Drop listeners are kept in a list that is locked on itself, and subclasses call
 * notifyDropped to reach them. Tailing is built from find plus cursor options, and projection
 * helpers are built from findOne or find. Two static helpers build index names from keys.
 */
package com.ibm.neo.persist;

import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.query.FieldSelector;

import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.NullArgumentException;

public abstract class AbstractDocumentCollection implements IDocumentCollection
{
	/**
	 * Duplicates are allowed, so a listener added twice is notified twice.
	 */
	private final List<IDropListener> mDropListeners = new LinkedList< IDropListener >();
	
	@Override
	public void addDropListener( IDropListener listener )
	{
		synchronized(mDropListeners) {
			mDropListeners.add(listener);
		}
	}
	
	/**
	 * Listeners are called in order of registration while the lock is held, so addDropListener
	 * calls from other threads wait until every callback has returned.
	 */
	protected final void notifyDropped()
	{
		synchronized(mDropListeners)
		{
			for( IDropListener listener : mDropListeners ) {
				listener.onDropped(this);
			}
		}
	}
	
	@Override
	public IONObject get( IONObjectId id ) throws PersistenceException
	{
		// The cast is needed because a bare null would match both get(IONObjectId,
		// EReadPreference) and get(IONObjectId, IONObject), so the call would be ambiguous;
		// count(null) below has the same problem.
		return get( id, (EReadPreference)null ) ;
	}

	@Override
	public boolean supportsTail() throws PersistenceException
	{
		// Both checks must pass, and isCapped runs first so supportsCursorOption is not called on
		// a collection that is not capped.
		return this.isCapped() && this.supportsCursorOption( ECursorOption.TAILABLE ) ;
	}
	
	@Override
	public IONObject get( IONObjectId id, IONObject projection ) throws PersistenceException
	{
		return get( id, projection, (EReadPreference)null );
	}

	@Override
	public long count() throws PersistenceException
	{
		return count( (EReadPreference)null );
	}

	@Override
	public long count( IONObject query ) throws PersistenceException
	{
		return count( query, (EReadPreference) null );
	}

	@Override
	public IONObject findOne( IONObject query ) throws PersistenceException
	{
		return findOne( query, (EReadPreference) null );
	}

	@Override
	public IONObject findOne( IONObject query, IONObject projection ) throws PersistenceException
	{
		return findOne( query, projection, (EReadPreference) null );
	}

	@Override
	public IONArray aggregate( List<IONObject> pipelines ) throws PersistenceException
	{
		return aggregate( pipelines, (EReadPreference) null );
	}

	@Override
	public boolean remove( IONObjectId id ) throws PersistenceException
	{
		return remove( id, (EWriteConcern) null );
	}

	@Override
	public int remove( IONObject query ) throws PersistenceException
	{
		return remove( query, (EWriteConcern) null );
	}

	@Override
	public void save( IONObject obj ) throws PersistenceException
	{
		save( obj, (EWriteConcern)null );
	}

	@Override
	public void insert( IONObject obj ) throws PersistenceException
	{
		insert( obj, (EWriteConcern) null );
	}

	@Override
	public void insert( Collection<IONObject> col ) throws PersistenceException
	{
		insert( col, (EWriteConcern) null );
	}

	@Override
	public int update( IONObjectId id, IONObject update ) throws PersistenceException
	{
		return update( id, update, (EWriteConcern) null );
	}

	/**
	 * Defaults to upsert false and multi true, so every matching document is updated; the
	 * overloads below also keep multi true unless it is passed in.
	 */
	@Override
	public int update( IONObject query, IONObject update ) throws PersistenceException
	{
		return update( query, update, false, true, (EWriteConcern) null );
	}

	@Override
	public int update( IONObject query, IONObject update, EWriteConcern writeConcern ) throws PersistenceException
	{
		return update( query, update, false, true, writeConcern );
	}

	@Override
	public int update( IONObject query, IONObject update, boolean upsert ) throws PersistenceException
	{
		return update( query, update, upsert, true, (EWriteConcern) null );
	}

	@Override
	public int update( IONObject query, IONObject update, boolean upsert, EWriteConcern writeConcern ) throws PersistenceException
	{
		return update( query, update, upsert, true, writeConcern );
	}

	@Override
	public int update( IONObject query, IONObject update, boolean upsert, boolean multi ) throws PersistenceException
	{
		return update( query, update, upsert, multi, (EWriteConcern) null );
	}

	@Override
	public <T> ICursor<T> findAndProject( IONObject query, String fieldToProject, Class<T> fieldType ) throws PersistenceException
	{
		// The projection keeps only the one field, and the cursor's project then maps each
		// document to that field's value.
		IONObject projection = ( new ProjectionBuilder() ).include( fieldToProject ).toDocument();
		return find( query, projection ).project( fieldToProject, fieldType );
	}

	@Override
	public <T> T findOneAndProject( IONObject query, String fieldToProject, Class<T> fieldType ) throws PersistenceException
	{
		return findOneAndProject( query, fieldToProject, fieldType, (EReadPreference) null );
	}

	@Override
	public <T> T findOneAndProject( IONObject query, String fieldToProject, Class<T> fieldType, EReadPreference readPref ) throws PersistenceException
	{
		// If no document matches, the result is null. If the field value is not a fieldType, cast
		// throws ClassCastException; a null field value casts to null.
		IONObject projection = ( new ProjectionBuilder() ).include( fieldToProject ).toDocument();
		IONObject obj = findOne( query, projection, readPref );
		
		if( null != obj ) {
			return fieldType.cast( ( new FieldSelector( fieldToProject ) ).getFieldValue( obj ) );
		}
		return null;
	}

	@Override
	public <T> List<T> distinct( String field, Class<T> fieldType ) throws PersistenceException
	{
		return distinct( field, fieldType, (EReadPreference) null );
	}

	@Override
	public <T> List<T> distinct( IONObject query, String field, Class<T> fieldType ) throws PersistenceException
	{
		return distinct( query, field, fieldType, (EReadPreference) null );
	}

	@Override
	public ICursor<IONObject> tail( IONObject query, boolean noTimeout ) throws PersistenceException
	{
		// This throws an unchecked exception, not a PersistenceException, so callers should call
		// supportsTail first.
		if( !this.supportsTail() ) {
			throw new UnsupportedOperationException( "Collection does not support tailing" );
		}
		
		// AWAIT_DATA is added together with TAILABLE so the cursor waits for new documents;
		// NO_TIMEOUT is added only on request.
		EnumSet<ECursorOption> opts = EnumSet.of( ECursorOption.AWAIT_DATA, ECursorOption.TAILABLE );
		if( noTimeout ) {
			opts.add( ECursorOption.NO_TIMEOUT );
		}
		
		return this.find( query ).setOptions( opts );
	}
	
	@Override
	public String toString()
	{
		return this.getFullName();
	}
	
	public static String makeHashedIndexName( String key )
	{
		// For example, key "ts" gives "ts_hashed".
		return key + "_hashed";
	}
	
	/**
	 * For example, keys {"a","b"} with orders {ASCENDING, DESCENDING} give "a_1_b_-1". Empty
	 * arrays give an empty string.
	 */
	public static String makeSortedIndexName( String[] keys, ESortOrder[] sortOrders )
	{
		if( null == keys ) {
			throw new NullArgumentException("keys");
		}
		if( null == sortOrders ) {
			throw new NullArgumentException("sortOrders");
		}
		if( keys.length != sortOrders.length ) {
			throw new IllegalArgumentException( "keys.length != sortOrders.length" );
		}
		
		StringBuilder builder = new StringBuilder();
		for( int i = 0; i < keys.length; ++i ){
			if( i > 0 ) {
				builder.append( '_' );
			}
			
			builder.append( keys[i] );
			// Any order that is not DESCENDING, a null element included, gets the "_1" suffix.
			if( ESortOrder.DESCENDING == sortOrders[i] ) {
				builder.append( "_-1" );
			}
			else {
				builder.append( "_1" );
			}
		}
		
		return builder.toString();
	}
	
}
