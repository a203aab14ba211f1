/*
 * Caps how many documents are taken from a source cursor.
 */
package com.ibm.neo.persist.cursor;

import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObject;

public class LimitingCursor extends DelegatingIONObjectCursor
{
	private final long mLimit;
	/**
	 * Counts every successful call to next, so it is the number of documents already handed out.
	 */
	private long mCount = 0L;
	private IONObject mCurrent = null;
	
	public LimitingCursor( final ICursor<IONObject> source, final long limit )
	{
		super( source );
		mLimit = limit;
	}
	
	@Override
	public IONObject current() throws PersistenceException { return mCurrent; }

	/**
	 * With a limit of 2, the first two next calls raise the count to 2, and then this reports
	 * false even if the source has more.
	 */
	@Override
	public boolean hasNext() throws PersistenceException { return (mCount < mLimit) && getSource().hasNext(); }

	@Override
	public IONObject next() throws PersistenceException
	{
		// Once the limit is reached, next returns null and leaves the source unread.
		if (mCount >= mLimit) {
			return null;
		}
		
		++mCount;
		mCurrent = getSource().next();
		return mCurrent;
	}
}
