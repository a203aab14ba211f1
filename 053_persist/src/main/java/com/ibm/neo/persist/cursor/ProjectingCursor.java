/*
 * Reshapes each document from a source cursor with a projection specification, using a
 * ProjectionEvaluator built once at construction.
 */
package com.ibm.neo.persist.cursor;

import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.query.ProjectionEvaluator;

public class ProjectingCursor extends DelegatingIONObjectCursor
{
	private final ProjectionEvaluator mEvaluator;
	
	public ProjectingCursor( final ICursor<IONObject> source, final IONObject projection )
	{
		super( source );

		mEvaluator = new ProjectionEvaluator( projection );
	}
	
	@Override
	public IONObject current() throws PersistenceException
	{
		// The projection is applied again on every call, so each call to current builds a fresh
		// projected result from the source's current document.
		return mEvaluator.project( getSource().current() );
	}

	@Override
	public boolean hasNext() throws PersistenceException
	{
		return getSource().hasNext();
	}

	@Override
	public IONObject next() throws PersistenceException
	{
		// The source advances first, and its document is then projected before it is returned.
		return mEvaluator.project( getSource().next() );
	}
}
