/*
 * Turns a cursor of IONObject documents into a cursor of one typed field taken from each document.
 * Navigation reads a document from the source and pulls out the field named at construction with a
 * FieldSelector. It then casts the value to the requested class. Configuration, counting and
 * closing all go to the source, and the builder methods return this wrapper so chaining keeps the
 * projection in place.
 */
package com.ibm.neo.persist.cursor;

import com.ibm.neo.persist.ECursorOption;
import com.ibm.neo.persist.EReadPreference;
import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.query.FieldSelector;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FieldProjectingCursor<T> implements ICursor<T>
{
	/**
	 * The document cursor that this one reads from and configures.
	 */
	private final ICursor<IONObject> mSource;
	private final FieldSelector mFieldSelector;
	/**
	 * Used for a checked runtime cast rather than an unchecked generic cast, so a wrong field type
	 * fails at the read.
	 */
	private final Class<T> mFieldType;
	
	public FieldProjectingCursor( final ICursor<IONObject> source, final String fieldName, final Class<T> fieldType )
	{
		mSource = source;
		// The selector is built once here and reused for every document.
		mFieldSelector = new FieldSelector( fieldName );
		mFieldType = fieldType;
	}
	
	@Override
	public boolean supportsOption( final ECursorOption option ) throws PersistenceException { return mSource.supportsOption( option ); }

	@Override
	public EnumSet<ECursorOption> getOptions() throws PersistenceException { return mSource.getOptions(); }

	@Override
	public ICursor<T> setOptions( final EnumSet<ECursorOption> options ) throws PersistenceException { mSource.setOptions( options );  return this; }

	@Override
	public boolean supportsMaxTime() throws PersistenceException { return mSource.supportsMaxTime(); }

	@Override
	public ICursor<T> maxTime( final long maxTime, final TimeUnit timeUnit ) throws PersistenceException { mSource.maxTime( maxTime, timeUnit );  return this; }

	@Override
	public ICursor<T> setReadPreference( final EReadPreference readPref ) throws PersistenceException { mSource.setReadPreference( readPref );  return this; }

	@Override
	public void close() throws PersistenceException { mSource.close(); }

	@Override
	public int count() throws PersistenceException { return mSource.count(); }

	@Override
	public T current() throws PersistenceException
	{
		final IONObject obj = mSource.current();
		
		// A null document from the source, for example before the first next, gives null instead
		// of a lookup on null.
		if (null == obj) {
			return null;
		}
		
		// Class.cast lets a null field value through as null, and throws ClassCastException when
		// the value is not of the requested type.
		return mFieldType.cast( mFieldSelector.getFieldValue( obj ) );
	}

	@Override
	public boolean hasNext() throws PersistenceException { return mSource.hasNext(); }

	@Override
	public T next() throws PersistenceException
	{
		final IONObject obj = mSource.next();
		
		if (null == obj) {
			return null;
		}
		
		// Same extraction as current, applied to the document that next has just advanced to.
		return mFieldType.cast( mFieldSelector.getFieldValue( obj ) );
	}

	@Override
	public ICursor<T> sort( final IONObject orderBy ) throws PersistenceException { mSource.sort( orderBy );  return this; }

	@Override
	public ICursor<T> sortNatural( final ESortOrder order ) throws PersistenceException { mSource.sortNatural( order );  return this; }

	@Override
	public ICursor<T> limit( final int limit ) throws PersistenceException { mSource.limit( limit );  return this; }
	
	/**
	 * Projecting a field of a field is not supported at this level; this always throws.
	 */
	@Override
	public <U> ICursor<U> project( final String fieldName, final Class<U> fieldType ) throws PersistenceException {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public List<T> toListAndClose() throws PersistenceException
	{
		// Uses the source count as a capacity hint with a floor of 10: a count of 3 gives capacity
		// 10, while a count of 50 gives 50. The list still grows as needed if the count is low.
		final ArrayList<T> list = new ArrayList<>( Math.max( 10, count() ) );  // Pre-size, but minimum of 10.
		
		while (hasNext()) {
			list.add( next() );
		}

		// Closed only after the loop runs to the end.
		close();
		
		return list;
	}
}
