/*
 * Wraps a document cursor and yields only the documents that match a query. It keeps one matching
 * document fetched ahead of the caller. hasNext can therefore answer without moving the source,
 * and next hands over that document and fetches the one after it.
 */
package com.ibm.neo.persist.cursor;

import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.query.QueryEvaluator;

public class FilteringCursor extends DelegatingIONObjectCursor
{
	private final QueryEvaluator mQueryEval;
	private IONObject mCurrent = null;
	/**
	 * The next matching document not yet returned, or null when none has been found yet or the
	 * source is exhausted.
	 */
	private IONObject mNext = null;
	
	public FilteringCursor( final ICursor<IONObject> source, final IONObject query ) throws PersistenceException
	{
		super( source );

		mQueryEval = new QueryEvaluator( query );

		// Fetches ahead from the start, so the source is read during construction.
		fetchNext();
	}
	
	@Override
	public IONObject current() throws PersistenceException { return mCurrent; }

	@Override
	public boolean hasNext() throws PersistenceException
	{
		// A null look-ahead triggers another search; if the source is exhausted the search finds
		// nothing and this stays false.
		if (mNext == null) {
			fetchNext();
		}
		
		return null != mNext;
	}

	@Override
	public IONObject next() throws PersistenceException
	{
		// Past the end, mNext is null, so next returns null and current becomes null.
		mCurrent = mNext;
		fetchNext();
		return mCurrent;
	}
	
	private void fetchNext() throws PersistenceException
	{
		mNext = null;

		// Skips non-matching documents and stops at the first match; the source is left positioned
		// just after it.
		while (getSource().hasNext()) {
			final IONObject obj = getSource().next();

			if (mQueryEval.matches( obj )) {
				mNext = obj;
				break;
			}
		}
	}
}
