/*
 * Keeps a column of values in one in-memory list that is shared by reference with every appender
 * and reader it opens, so appended values show at once in the count, in readers and in iterators.
 * copyFrom replaces the contents, either with a bulk copy of another heap column's list or by
 * draining the source's iterator. clear and dispose both just empty the list.
 */
package com.ibm.norbevia.aurora.core.bvt.heap;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.core.bvt.IBVColumn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HeapBVColumn implements IBVColumn
{
	private final List<IValue> mElements = new ArrayList<IValue>();
	
	public boolean isRandomAccess()
	{ return true; }

	public long getRecordCount()
	{
		return mElements.size();
	}
	
	public HeapBVColumnAppender openAppender() throws IOException
	{ return new HeapBVColumnAppender(mElements); }
	
	public HeapBVColumnReader openReader() throws IOException
	{ return new HeapBVColumnReader(mElements); }

	public IValueIterator openIterator() throws IOException
	{ return new Iter(); }
		
	public void copyFrom(IBVColumn source) throws IOException
	{
		// Existing values are dropped first, so the column ends holding only the source's values.
		mElements.clear();
		if (source instanceof HeapBVColumn)
		{
			//Optimized copy.
			mElements.addAll(((HeapBVColumn)source).mElements);
		}
		else
		{
			// The iterator is closed in the finally block even when next() or add() throws partway
			// through.
			IValueIterator iter = source.openIterator();
			try
			{
				while (iter.hasNext()) mElements.add(iter.next());
			}
			finally { iter.close(); }
		}
	}

	public void clear() throws IOException
	{ mElements.clear(); }
	
	public void dispose()
	{ mElements.clear(); }
	
	/**
	 * Walks the live shared list, so an iterator opened before later appends sees them only after
	 * reset().
	 */
	private final class Iter implements IValueIterator
	{
		private Iterator<IValue> mSource;
		
		Iter()
		{ mSource = mElements.iterator(); }
		
		public boolean hasNext()
		{ return mSource.hasNext(); }

		public IValue next()
		{ return mSource.next(); }

		/**
		 * Takes a fresh list iterator, so the next pass starts again at index 0.
		 */
		public void reset()
		{ mSource = mElements.iterator(); }
		
		public void close()
		{}	
	}
}
