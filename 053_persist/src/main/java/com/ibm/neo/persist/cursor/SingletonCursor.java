/*
 * A cursor over exactly one value, driven by a three-state position: before the value, at it, and
 * after it. next moves the position forward one step, hasNext is true only before the value, and
 * current gives the value only while positioned on it. Configuration calls are ignored, and close
 * jumps straight to the after state.
 */
package com.ibm.neo.persist.cursor;

import com.ibm.neo.persist.ECursorOption;
import com.ibm.neo.persist.EReadPreference;
import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SingletonCursor<T> implements ICursor<T>
{
	/**
	 * The position starts here; only in this state is there a value left to read.
	 */
	private static final byte BEFORE = 0;
	private static final byte AT = 1;
	private static final byte AFTER = 2;
	
	private final T mValue;
	/**
	 * Only moves forward, from BEFORE to AT to AFTER, through next or close.
	 */
	private byte mState;
	
	public SingletonCursor( final T value )
	{
		mValue = value;
		mState = BEFORE;
	}
	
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

	@Override
	public ICursor<T> maxTime( final long maxTime, final TimeUnit timeUnit ) throws PersistenceException {
		return this;
	}

	@Override
	public ICursor<T> setReadPreference( final EReadPreference readPref ) throws PersistenceException {
		return this;
	}

	@Override
	public void close() throws PersistenceException
	{
		mState = AFTER;
	}

	/**
	 * Always 1, even after the value has been read or the cursor closed.
	 */
	@Override
	public int count() throws PersistenceException { return 1; }

	@Override
	public T current() throws PersistenceException
	{
		switch (mState)
		{
		// The value is visible only between the first next and the one after it or a close.
		case AT:  return mValue;
		
		case BEFORE:
		case AFTER:
		default:
			return null;
		}
	}

	@Override
	public boolean hasNext() throws PersistenceException { return (BEFORE == mState); }

	@Override
	public T next() throws PersistenceException
	{
		switch (mState)
		{
		// The first call yields the value. A second call moves past it and returns null, and later
		// calls keep returning null.
		case BEFORE:  mState = AT;  return mValue;
		case AT:      mState = AFTER;  return null;
		case AFTER:
		default:      return null;
		}
	}

	@Override
	public ICursor<T> sort( final IONObject orderBy ) throws PersistenceException { return this; }

	@Override
	public ICursor<T> sortNatural( final ESortOrder order ) throws PersistenceException { return this; }

	@Override
	public ICursor<T> limit( final int limit ) throws PersistenceException { return this; }

	/**
	 * This always throws, unlike the sorting and limiting methods, which are silently accepted.
	 */
	@Override
	public <U> ICursor<U> project( final String fieldName, final Class<U> fieldType ) throws PersistenceException {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Collects the value only if it has not been read yet, so a cursor already advanced gives an
	 * empty list. close then leaves the state at AFTER.
	 */
	@Override
	public List<T> toListAndClose() throws PersistenceException
	{
		final List<T> list = new ArrayList<T>( 1 );
		
		while (hasNext()) {
			list.add( next() );
		}
		
		close();
		
		return list;
	}
}
