/*
 * Reads the shared value list either by absolute index or in order; mIndex is the position of the
 * value last returned, starting at -1 so the first next() yields index 0. Because at() moves the
 * same cursor, a later next() continues from the element after the one fetched.
 */
package com.ibm.norbevia.aurora.core.bvt.heap;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.core.bvt.IBVColumnReader;

import java.io.IOException;
import java.util.List;

public class HeapBVColumnReader implements IBVColumnReader
{
	private final List<IValue> mElements;
	private int mIndex = -1;
	
	public HeapBVColumnReader(List<IValue> elements)
	{ mElements = elements; }

	public boolean isRandomAccess()
	{ return true; }

	public IValue at(long index) throws IOException
	{
		if (index < 0 || index >= mElements.size())
			throw new IndexOutOfBoundsException();
		
		// The cast cannot overflow, since the check above bounds index below the list size.
		mIndex = (int) index;
		return mElements.get(mIndex);
	}

	public IValue next() throws IOException
	{
		// Past the end this returns null instead of throwing; with 3 values, next() after index 2
		// gives null.
		if (mIndex + 1 >= mElements.size())
			return null;
		return mElements.get(++mIndex);
	}

	public void reset() throws IOException
	{ mIndex = -1; }

	public void close() throws IOException {}
}
