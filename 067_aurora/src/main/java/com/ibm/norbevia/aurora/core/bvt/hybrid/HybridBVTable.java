/*
 * Holds rows in a HeapBVTable until spill-over, with a DiskBVTable built from the data directory
 * path shadowing every column from the start; each heap and disk column pair is wrapped in a
 * HybridBVColumn. mSpilledOver is the single switch the columns consult, and spillOver sets it,
 * disposes the heap table and has each column drop its heap side. Before spill-over, appenders are
 * HybridBVTableAppenders that trigger the switch on row count; after it, a DefaultBVTableAppender
 * writes straight to disk. Column adds and drops go to the disk table and, until spill-over, to
 * the heap table, keeping the three column lists index-aligned.
 */
package com.ibm.norbevia.aurora.core.bvt.hybrid;

import com.ibm.norbevia.aurora.api.query.data.IValueTupleIterator;
import com.ibm.norbevia.aurora.core.bvt.BVTableIteratorAdapter;
import com.ibm.norbevia.aurora.core.bvt.DefaultBVTableAppender;
import com.ibm.norbevia.aurora.core.bvt.DefaultBVTableReader;
import com.ibm.norbevia.aurora.core.bvt.IBVColumn;
import com.ibm.norbevia.aurora.core.bvt.IBVColumnAppender;
import com.ibm.norbevia.aurora.core.bvt.IBVColumnReader;
import com.ibm.norbevia.aurora.core.bvt.IBVTable;
import com.ibm.norbevia.aurora.core.bvt.IBVTableAppender;
import com.ibm.norbevia.aurora.core.bvt.IBVTableReader;
import com.ibm.norbevia.aurora.core.bvt.disk.DiskBVTable;
import com.ibm.norbevia.aurora.core.bvt.heap.HeapBVTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class HybridBVTable implements IBVTable
{
	private final ArrayList<HybridBVColumn> mColumns = new ArrayList<HybridBVColumn>();
	private HeapBVTable mHeapTable;
	private DiskBVTable mDiskTable;
	/**
	 * Nothing here sets this back to false, so clear() after spill-over still works on the disk
	 * side.
	 */
	private boolean mSpilledOver = false;
	
	public HybridBVTable(String dataDirPath)
	{ 
		mHeapTable = new HeapBVTable();
		mDiskTable = new DiskBVTable(dataDirPath);
	}
	
	public HybridBVTable(String dataDirPath, boolean isRandomAccess)
	{ 
		mHeapTable = new HeapBVTable();
		mDiskTable = new DiskBVTable(dataDirPath, isRandomAccess);
	}
	
	/**
	 * Reported from the disk table whether or not the data has spilled over.
	 */
	public boolean isRandomAccess()
	{ return mDiskTable.isRandomAccess(); }
	
	boolean isSpilledOver()
	{ return mSpilledOver; }
	
	/**
	 * HeapBVTable.dispose empties every heap column's list, so the column appenders must have
	 * copied their values to disk before this is called, as HybridBVTableAppender does.
	 */
	void spillOver() throws IOException
	{
		mSpilledOver = true;
		mHeapTable.dispose();
		mHeapTable = null;
		for (HybridBVColumn col : mColumns)
			col.spillOver();
	}
	
	public long numRows()
	{
		if (mColumns.isEmpty()) return 0;
		// Goes through the column, so the count comes from the heap or the disk side depending on
		// the flag.
		return mColumns.get(0).getRecordCount();
	}
	
	public int numColumns()
	{ return mColumns.size(); }
	
	public IBVColumn[] getColumns()
	{ return mColumns.toArray(new IBVColumn[0]); }
	
	public HybridBVColumn getColumn(int index)
	{ return mColumns.get(index); }
	
	public int indexOf(IBVColumn col)
	{
		for (int i = 0; i < mColumns.size(); i++)
			if (mColumns.get(i).equals(col)) return i;
		return -1;
	}
	
	public HybridBVColumn newColumn()
	{
		HybridBVColumn col;
		// After spill-over the heap table is null, so new columns get only a disk side.
		if (isSpilledOver())
			col = new HybridBVColumn(this,
									 null,
									 mDiskTable.newColumn());
		else
			col = new HybridBVColumn(this,
									 mHeapTable.newColumn(),
									 mDiskTable.newColumn());
		mColumns.add(col);
		return col;
	}
	
	public void dropColumn(int index)
	{
		HybridBVColumn col = mColumns.remove(index);
		col.dispose();
		// Removing by the same index in every list relies on the hybrid, disk and heap column
		// lists staying in the same order.
		mDiskTable.dropColumn(index);
		if (!isSpilledOver())
			mHeapTable.dropColumn(index);
	}
	
	public void dropColumn(IBVColumn col)
	{
		// A column of another type fails with ClassCastException before any search.
		HybridBVColumn hybridCol = (HybridBVColumn)col;
		Iterator<HybridBVColumn> colIter = mColumns.iterator();
		while (colIter.hasNext())
		{
			if (colIter.next() == hybridCol)
			{
				colIter.remove();
				mDiskTable.dropColumn(hybridCol.mDiskColumn);
				// The heap table is null after spill-over, so only the disk side is dropped then.
				if (!isSpilledOver())
					mHeapTable.dropColumn(hybridCol.mHeapColumn);
				hybridCol.dispose();
				return;
			}
		}
		throw new RuntimeException("Column not in table: " + String.valueOf(col));
	}
	
	public IBVTableAppender openAppender()
		throws IOException
	{
		IBVColumnAppender[] appenders = new IBVColumnAppender[mColumns.size()];
		try
		{
			for (int i = 0; i < mColumns.size(); i++) 
				appenders[i] = mColumns.get(i).openAppender();
		}
		catch (Exception ex)
		{
			// Closes only the appenders opened before the failure; later slots are still null.
			for (int i = 0; i < mColumns.size(); i++)
			{
				if (null != appenders[i]) appenders[i].close();
			}
			if (ex instanceof IOException) throw (IOException)ex;
			throw (RuntimeException)ex;			
		}
		
		// Once spilled over there is nothing to watch, so rows go straight to the disk appenders.
		if (isSpilledOver())
			return new DefaultBVTableAppender(appenders);
		else
			return new HybridBVTableAppender(this, appenders);
	}
	
	public IBVTableReader openReader() throws IOException
	{
		IBVColumnReader[] readers = new IBVColumnReader[mColumns.size()];
		try
		{
			for (int i = 0; i < mColumns.size(); i++)
				readers[i] = mColumns.get(i).openReader();
		}
		catch (Exception ex)
		{
			for (int i = 0; i < mColumns.size(); i++)
			{
				if (null != readers[i]) readers[i].close();
			}
			if (ex instanceof IOException) throw (IOException)ex;
			throw (RuntimeException)ex;			
		}
		return new DefaultBVTableReader(readers);
	}
	
	public IValueTupleIterator openIterator()
		throws IOException
	{ return new BVTableIteratorAdapter(openReader(),numRows()); }
	
	public void clear()
		throws IOException
	{ for (HybridBVColumn c : mColumns) c.clear(); }

	public void dispose()
	{
		for (HybridBVColumn c : mColumns) c.dispose();
		mColumns.clear();
		// The null checks cover the heap table already cleared by spill-over and a second dispose
		// call.
		if (null != mHeapTable)
		{
			mHeapTable.dispose();
			mHeapTable = null;
		}
		if (null != mDiskTable)
		{
			mDiskTable.dispose();
			mDiskTable = null;
		}
	}
}
