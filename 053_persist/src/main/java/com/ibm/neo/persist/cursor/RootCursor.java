/*
 * Sits at the top of a chain of cursors and applies sort and limit by wrapping its source in
 * SortingCursor or LimitingCursor in memory. The order of calls decides the result. sort then
 * limit(5) builds a LimitingCursor over a SortingCursor and gives the first five in sorted order.
 * limit(5) then sort sorts only the first five documents.
 */
package com.ibm.neo.persist.cursor;

import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObject;

public class RootCursor extends DelegatingIONObjectCursor
{
	public RootCursor( final ICursor<IONObject> source )
	{
		super( source );
	}
	
	@Override
	public IONObject current() throws PersistenceException { return getSource().current(); }

	@Override
	public boolean hasNext() throws PersistenceException { return getSource().hasNext(); }

	@Override
	public IONObject next() throws PersistenceException { return getSource().next(); }
	
	/**
	 * The source is not asked to sort; sorting is done in memory by the wrapper.
	 */
	@Override
	public ICursor<IONObject> sort( final IONObject orderBy ) throws PersistenceException
	{
		setSource( new SortingCursor( getSource(), orderBy ) );
		return this;
	}
	
	/**
	 * Wraps the current source, so everything applied so far is limited, while wrappers added
	 * later sit above this limit.
	 */
	@Override
	public ICursor<IONObject> limit( final int limit ) throws PersistenceException
	{
		setSource( new LimitingCursor( getSource(), limit ) );
		return this;
	}
 }
