/*
 * Sends values to the heap column at first; spillOver closes the heap appender, opens a disk
 * appender, copies every heap value into it in order, and later appends then go to disk.
 * mCurrentAppender is null only after close, and the other methods reject that state. After
 * copying, spillOver checks that the disk count matches the heap count.
 */
package com.ibm.norbevia.aurora.core.bvt.hybrid;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.core.bvt.IBVColumnAppender;
import com.ibm.norbevia.aurora.core.bvt.disk.DiskBVColumn;
import com.ibm.norbevia.aurora.core.bvt.heap.HeapBVColumn;

import java.io.IOException;

public class HybridBVColumnAppender implements IBVColumnAppender
{
	private HeapBVColumn mHeapColumn;
	private DiskBVColumn mDiskColumn;
	/**
	 * Whichever appender, heap or disk, receives values right now.
	 */
	private IBVColumnAppender mCurrentAppender;
	
	public HybridBVColumnAppender(HeapBVColumn heapColumn, DiskBVColumn diskColumn)
		throws IOException
	{
		mHeapColumn = heapColumn;
		mDiskColumn = diskColumn;
		mCurrentAppender = mHeapColumn.openAppender();
	}
	
	public void append(IValue value) throws IOException
	{
		if (null == mCurrentAppender)
			throw new IllegalStateException("Appender was closed.");

		mCurrentAppender.append(value);
	}

	public void flush() throws IOException
	{
		if (null == mCurrentAppender)
			throw new IllegalStateException("Appender was closed.");
		
		mCurrentAppender.flush();
	}
	
	public void close() throws IOException
	{
		if (null != mCurrentAppender)
		{
			mCurrentAppender.close();
			// Clearing the references makes close idempotent and makes later appends fail with
			// IllegalStateException.
			mCurrentAppender = null;
			mHeapColumn = null;
			mDiskColumn = null;
		}
	}

	void spillOver() throws IOException
	{
		if (null == mCurrentAppender)
			throw new IllegalStateException("Appender was closed.");
		
		// The heap count is read before the copy so it can be compared afterwards; with 120 heap
		// values the disk column must report 120.
		long heapCount = mHeapColumn.getRecordCount();
		mCurrentAppender.close();
		// The disk appender is opened before the copy, so heap values land first and keep their
		// row order ahead of later appends.
		mCurrentAppender = mDiskColumn.openAppender();
		IValueIterator heapIter = mHeapColumn.openIterator();
		try
		{
			while (heapIter.hasNext())
				mCurrentAppender.append(heapIter.next());
		}
		finally
		{
			heapIter.close();
			// The heap reference is dropped even if copying fails, since the table disposes the
			// heap side next.
			mHeapColumn = null;
		}
		
		if (mDiskColumn.getRecordCount() != heapCount)
			throw new RuntimeException("Record count mismatch after disk spill over.");
	}
}
