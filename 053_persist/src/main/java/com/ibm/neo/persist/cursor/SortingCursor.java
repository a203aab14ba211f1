/*
 * Sorts a source cursor's documents in memory according to a sort specification. Sorting is lazy:
 * the first call to hasNext or next drains the source into a list and sorts it with a comparator
 * from SortEvaluator. Later calls walk the list by index.
 */
package com.ibm.neo.persist.cursor;

import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.query.SortEvaluator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortingCursor extends DelegatingIONObjectCursor
{
	private final IONObject mSortSpec;
	/**
	 * Null until the first hasNext or next; it also serves as the flag that the sort has been
	 * done.
	 */
	private List<IONObject> mSortedDocuments;
	/**
	 * The index of the document last returned; it starts at -1 so that the first next reads index
	 * 0.
	 */
	private int mIndex = -1;
	private IONObject mCurrent = null;
	
	public SortingCursor( final ICursor<IONObject> source, final IONObject sortSpec )
	{
		super( source );
		mSortSpec = sortSpec;
	}

	@Override
	public IONObject current() throws PersistenceException { return mCurrent; }

	@Override
	public boolean hasNext() throws PersistenceException
	{
		sortIfRequired();
		
		// With 3 documents and mIndex at -1 this is 0 < 3, so true. After the third next, mIndex
		// is 2 and 3 < 3 is false.
		return (mIndex + 1) < mSortedDocuments.size();
	}

	@Override
	public IONObject next() throws PersistenceException
	{
		sortIfRequired();
		
		// Past the end, next returns null and leaves mIndex and current unchanged.
		if ((mIndex + 1) >= mSortedDocuments.size()) {
			return null;
		}
		
		mCurrent = mSortedDocuments.get( ++mIndex );
		return mCurrent;
	}
	
	private void sortIfRequired() throws PersistenceException
	{
		if (null != mSortedDocuments) {
			return;  // We've already sorted the documents
		}
		
		mSortedDocuments = new ArrayList<>();
		
		// Consumes the whole source, so all documents are held in memory before the first one is
		// returned.
		while (getSource().hasNext()) {
			mSortedDocuments.add( getSource().next() );
		}
		
		Collections.sort( mSortedDocuments, SortEvaluator.buildComparator( mSortSpec ) );
	}
}
