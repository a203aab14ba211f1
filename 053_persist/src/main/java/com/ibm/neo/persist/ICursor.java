package com.ibm.neo.persist;

import com.ibm.neo.persist.ion.IONObject;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Cursor over query results. Option and max-time setters return the cursor so calls can be
 * chained; check supportsOption and supportsMaxTime before relying on them.
 */
public interface ICursor<T>
{
	/**
	 * Check this before setOptions, since support depends on the underlying store.
	 */
	public boolean supportsOption( ECursorOption option )
		throws PersistenceException;

	/** Low-level interface to getting options */
	public EnumSet<ECursorOption> getOptions()
		throws PersistenceException;

	/** Low-level interface to setting options */
	public abstract ICursor<T> setOptions( EnumSet<ECursorOption> options )
		throws PersistenceException;

	public abstract boolean supportsMaxTime()
		throws PersistenceException;
	
	/**
	 * Limits how long the query may run. Call it only when supportsMaxTime is true.
	 */
	public abstract ICursor<T> maxTime( long timeout, TimeUnit tu )
		throws PersistenceException;

	/**
	 * Records a read-preference to be used for this cursor only.
	 */
	public ICursor<T> setReadPreference( EReadPreference readPref )
		throws PersistenceException;

	/**
	 * Releases server resources. Cursors with NO_TIMEOUT in particular must be closed.
	 */
	public void close()
		throws PersistenceException;
	
	public int count()
		throws PersistenceException;

	public T current()
		throws PersistenceException;
	
	public boolean hasNext()
		throws PersistenceException;
	
	public T next()
		throws PersistenceException;
	
	public abstract ICursor<T> sort( IONObject sort )
		throws PersistenceException;
	
	/** Specifies natural ascending (ASC) or descending (DESC) sorting. */
	public abstract ICursor<T> sortNatural( ESortOrder sortOrder )
		throws PersistenceException;
	
	/** Limits the result set to the given number of entries. */
	public abstract ICursor<T> limit( int limit )
		throws PersistenceException;

	/**
	 * Returns a cursor over the values of the given field of every
	 * object accessed, as the given type.
	 *
	 * @param fieldName the field to project
	 * @param fieldType the Java class of the returned values
	 */
	public abstract <U> ICursor<U> project( String fieldName, Class<U> fieldType )
		throws PersistenceException;
	
	/**
	 * Reads all remaining results and closes the cursor, so it cannot be used afterwards.
	 */
	public abstract List<T> toListAndClose()
		throws PersistenceException;

}
