/*
 * A cursor that never yields an element, for any element type. Every configuration call is
 * accepted and ignored, and returns the same instance so chained calls still work. Navigation
 * reports no data: hasNext is false, and current and next give null rather than throwing.
 */
package com.ibm.neo.persist.cursor;

import com.ibm.neo.persist.ECursorOption;
import com.ibm.neo.persist.EReadPreference;
import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObject;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EmptyCursor<T> implements ICursor<T>
{
	/**
	 * Reports no option as supported, to match the empty set from getOptions.
	 */
	@Override
	public boolean supportsOption( final ECursorOption option ) throws PersistenceException {
		return false;
	}

	@Override
	public EnumSet<ECursorOption> getOptions() throws PersistenceException {
		return EnumSet.noneOf( ECursorOption.class );
	}

	@Override
	public ICursor<T> setOptions( final EnumSet<ECursorOption> options ) throws PersistenceException {
		return this;
	}

	@Override
	public boolean supportsMaxTime() throws PersistenceException {
		return false;
	}

	/**
	 * The time limit is ignored because there is no query to bound; supportsMaxTime reports false
	 * to match.
	 */
	@Override
	public ICursor<T> maxTime( final long maxTime, final TimeUnit timeUnit ) throws PersistenceException {
		return this;
	}

	@Override
	public ICursor<T> setReadPreference( final EReadPreference readPref ) throws PersistenceException {
		return this;
	}

	@Override
	public void close() throws PersistenceException {
		// Nothing to do
	}

	@Override
	public int count() throws PersistenceException {
		return 0;
	}

	@Override
	public T current() throws PersistenceException {
		return null;
	}

	@Override
	public boolean hasNext() throws PersistenceException {
		return false;
	}

	/**
	 * Returns null instead of throwing, so a caller that skips hasNext gets null as its end
	 * marker.
	 */
	@Override
	public T next() throws PersistenceException {
		return null;
	}

	@Override
	public ICursor<T> sort( final IONObject orderBy ) throws PersistenceException {
		return this;
	}

	@Override
	public ICursor<T> sortNatural( final ESortOrder order ) throws PersistenceException {
		return this;
	}

	@Override
	public ICursor<T> limit( final int limit ) throws PersistenceException {
		return this;
	}

	/**
	 * Builds a new empty cursor so the result has the projected element type U, which this
	 * instance, typed T, cannot give.
	 */
	@Override
	public <U> ICursor<U> project( final String fieldName, final Class<U> fieldType ) throws PersistenceException {
		return new EmptyCursor<>();
	}

	/**
	 * Returns the shared immutable empty list from Collections, so callers must not add to it.
	 * Nothing needs closing.
	 */
	@Override
	public List<T> toListAndClose() throws PersistenceException {
		return Collections.<T>emptyList();
	}
}
