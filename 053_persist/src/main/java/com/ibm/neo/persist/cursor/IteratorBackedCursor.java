/*
 * Exposes a plain Iterator of documents as a cursor. Calls that tune a server query are accepted
 * and ignored, and no option or time limit is supported. Sorting and limiting are refused with
 * UnsupportedOperationException. current remembers the last element handed out by next.
 */
package com.ibm.neo.persist.cursor;

import com.ibm.neo.persist.ECursorOption;
import com.ibm.neo.persist.EReadPreference;
import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObject;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class IteratorBackedCursor extends AbstractIONObjectCursor
{
	private final Iterator<IONObject> mIter;
	/**
	 * Null until the first successful next; after that it keeps the last element returned.
	 */
	private IONObject mCurrent = null;
	
	public IteratorBackedCursor( final Iterator<IONObject> iter )
	{
		mIter = iter;
	}
	
	@Override
	public boolean supportsOption( final ECursorOption option ) throws PersistenceException {
		return false;
	}

	@Override
	public EnumSet<ECursorOption> getOptions() throws PersistenceException {
		return EnumSet.noneOf( ECursorOption.class );
	}

	/**
	 * Options are ignored because there is no query to apply them to; getOptions still reports an
	 * empty set afterwards.
	 */
	@Override
	public ICursor<IONObject> setOptions( final EnumSet<ECursorOption> options ) throws PersistenceException {
		return this;
	}

	@Override
	public boolean supportsMaxTime() throws PersistenceException {
		return false;
	}

	@Override
	public ICursor<IONObject> setReadPreference( final EReadPreference readPref ) throws PersistenceException {
		return this;
	}
	
	@Override
	public ICursor<IONObject> maxTime( final long maxTime, final TimeUnit timeUnit ) throws PersistenceException {
		return this;
	}

	@Override
	public void close() throws PersistenceException {
		// Nothing to do
	}

	/**
	 * Always 0, whatever the iterator holds, because an iterator cannot be counted without
	 * consuming it.
	 */
	@Override
	public int count() throws PersistenceException {
		return 0;
	}

	@Override
	public IONObject current() throws PersistenceException {
		return mCurrent;
	}

	@Override
	public boolean hasNext() throws PersistenceException {
		return mIter.hasNext();
	}

	@Override
	public IONObject next() throws PersistenceException
	{
		// Past the end this returns null instead of letting the iterator throw
		// NoSuchElementException. current keeps the last real element.
		if (! hasNext() ) {
			return null;
		}
		
		mCurrent = mIter.next();
		return mCurrent;
	}

	/**
	 * Ordering an iterator would mean draining it; this cursor refuses, and a SortingCursor
	 * wrapped around it can do it in memory instead.
	 */
	@Override
	public ICursor<IONObject> sort( final IONObject orderBy ) throws PersistenceException {
		throw new UnsupportedOperationException();
	}

	@Override
	public ICursor<IONObject> sortNatural( final ESortOrder order ) throws PersistenceException {
		throw new UnsupportedOperationException();
	}

	@Override
	public ICursor<IONObject> limit( final int limit ) throws PersistenceException {
		throw new UnsupportedOperationException();
	}
}
