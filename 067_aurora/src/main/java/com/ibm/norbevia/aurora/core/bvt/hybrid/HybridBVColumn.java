/*
 * Pairs a heap column with a disk column and asks its owning table whether spill-over has happened
 * to choose the side that serves each call. Before spill-over, counts, readers, iterators, copies
 * and clears use the heap column, while appenders are hybrid ones that can move data to disk;
 * after it, every call goes to the disk column. Random access is always taken from the disk side.
 */
package com.ibm.norbevia.aurora.core.bvt.hybrid;

import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.core.bvt.IBVColumn;
import com.ibm.norbevia.aurora.core.bvt.IBVColumnAppender;
import com.ibm.norbevia.aurora.core.bvt.IBVColumnReader;
import com.ibm.norbevia.aurora.core.bvt.disk.DiskBVColumn;
import com.ibm.norbevia.aurora.core.bvt.heap.HeapBVColumn;

import java.io.IOException;

public class HybridBVColumn implements IBVColumn
{
	/**
	 * The table's one flag is read on every call, so all columns of the table switch sides
	 * together.
	 */
	private final HybridBVTable mTable;
	protected HeapBVColumn mHeapColumn;
	protected DiskBVColumn mDiskColumn;
	
	public HybridBVColumn(HybridBVTable table,
						  HeapBVColumn memCol, DiskBVColumn diskCol)
	{
		mTable = table;
		mHeapColumn = memCol;
		mDiskColumn = diskCol;
	}
	
	public boolean isRandomAccess()
	{ return mDiskColumn.isRandomAccess(); }
	
	public long getRecordCount()
	{
		if (mTable.isSpilledOver())
			return mDiskColumn.getRecordCount();
		else
			return mHeapColumn.getRecordCount();
	}
	
	public IBVColumnAppender openAppender() throws IOException
	{
		if (mTable.isSpilledOver())
			return mDiskColumn.openAppender();
		else
			return new HybridBVColumnAppender(mHeapColumn,mDiskColumn);
	}
	
	public IBVColumnReader openReader() throws IOException
	{
		if (mTable.isSpilledOver())			
			return mDiskColumn.openReader();
		else
			return mHeapColumn.openReader();
	}

	public IValueIterator openIterator() throws IOException
	{
		if (mTable.isSpilledOver())
			return mDiskColumn.openIterator();
		else
			return mHeapColumn.openIterator();
	}
	
	public void copyFrom(IBVColumn source) throws IOException
	{
		if (mTable.isSpilledOver())
			mDiskColumn.copyFrom(source);
		else
			mHeapColumn.copyFrom(source);
	}

	public void clear() throws IOException
	{
		if (mTable.isSpilledOver())
			mDiskColumn.clear();
		else
			mHeapColumn.clear();
	}
	
	/**
	 * Only drops references; the hybrid table drops or disposes the underlying heap and disk
	 * tables and columns.
	 */
	public void dispose()
	{
		mHeapColumn = null;
		mDiskColumn = null;
	}

	/**
	 * Called by HybridBVTable.spillOver after the flag is set, so no later call reaches the heap
	 * side.
	 */
	void spillOver()
	{ mHeapColumn = null; }	
}
