/*
 * Cursor wrappers that pass every call through to a source cursor held in a replaceable field.
 * Subclasses override the navigation methods (current, hasNext, next) or the query methods to
 * change what is returned. Everything else goes to whatever cursor is the source at the time of
 * the call. The builder-style methods configure the source but return the wrapper, so chained
 * calls stay on the wrapper.
 */
package com.ibm.neo.persist.cursor;

import com.ibm.neo.persist.ECursorOption;
import com.ibm.neo.persist.EReadPreference;
import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObject;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

public class DelegatingIONObjectCursor extends AbstractIONObjectCursor
{
	/**
	 * Not final, so setSource can swap it. Every method reads this field on each call, so a swap
	 * affects only calls made after it.
	 */
	private ICursor<IONObject> mSource;
	
	public DelegatingIONObjectCursor( final ICursor<IONObject> source )
	{
		mSource = source;
	}
	
	/**
	 * Subclasses read the source through this getter rather than the field, so they always see the
	 * latest substitute.
	 */
	protected ICursor<IONObject> getSource() { return mSource; }
	
	/** Allows subclasses to substitute a new source cursor */
	protected void setSource( final ICursor<IONObject> source ) { mSource = source; }

	@Override
	public boolean supportsOption( final ECursorOption option ) throws PersistenceException { return mSource.supportsOption( option ); }

	@Override
	public EnumSet<ECursorOption> getOptions() throws PersistenceException { return mSource.getOptions(); }

	/**
	 * The options go to the source, but the wrapper is returned so a caller chaining further calls
	 * keeps going through any overrides.
	 */
	@Override
	public ICursor<IONObject> setOptions( final EnumSet<ECursorOption> options ) throws PersistenceException { mSource.setOptions( options );  return this; }

	@Override
	public boolean supportsMaxTime() throws PersistenceException { return mSource.supportsMaxTime(); }

	@Override
	public ICursor<IONObject> maxTime( final long maxTime, final TimeUnit timeUnit ) throws PersistenceException { mSource.maxTime( maxTime, timeUnit );  return this; }

	@Override
	public ICursor<IONObject> setReadPreference( final EReadPreference readPref ) throws PersistenceException { mSource.setReadPreference( readPref );  return this; }

	/**
	 * Closing the wrapper closes only the current source, so a cursor replaced earlier through
	 * setSource is closed only if the new source closes it.
	 */
	@Override
	public void close() throws PersistenceException { mSource.close(); }

	@Override
	public int count() throws PersistenceException { return mSource.count(); }

	/**
	 * Sorting is left to the source here; a subclass may override this to wrap the source instead.
	 */
	@Override
	public ICursor<IONObject> sort( final IONObject orderBy ) throws PersistenceException { mSource.sort( orderBy );  return this; }

	@Override
	public ICursor<IONObject> sortNatural( final ESortOrder order ) throws PersistenceException { mSource.sortNatural( order );  return this; }

	@Override
	public ICursor<IONObject> limit( final int limit ) throws PersistenceException { mSource.limit( limit );  return this; }

	@Override
	public IONObject current() throws PersistenceException { return mSource.current(); }

	@Override
	public boolean hasNext() throws PersistenceException { return mSource.hasNext(); }

	@Override
	public IONObject next() throws PersistenceException { return mSource.next(); }
}
