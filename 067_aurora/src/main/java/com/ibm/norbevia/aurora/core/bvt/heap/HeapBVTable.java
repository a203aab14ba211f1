/*
 * Builds a table from HeapBVColumns, each an independent list, and takes the row count from the
 * first column, so every column must hold the same number of values; HeapBVTableAppender keeps
 * that by giving each column one value per row. Table appenders and readers are made by opening
 * one per column in column order, and if any open fails the ones already opened are closed before
 * the exception is rethrown. Iteration wraps a reader with the row count, and dropping or
 * disposing a column empties its list.
 */
package com.ibm.norbevia.aurora.core.bvt.heap;

import com.ibm.norbevia.aurora.api.query.data.IValueTupleIterator;
import com.ibm.norbevia.aurora.core.bvt.BVTableIteratorAdapter;
import com.ibm.norbevia.aurora.core.bvt.DefaultBVTableReader;
import com.ibm.norbevia.aurora.core.bvt.IBVColumn;
import com.ibm.norbevia.aurora.core.bvt.IBVTable;
import com.ibm.norbevia.aurora.core.bvt.IBVTableReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class HeapBVTable implements IBVTable
{
	private final ArrayList<HeapBVColumn> mColumns = new ArrayList<HeapBVColumn>();
	
	public long numRows()
	{
		// With no columns there are no rows.
		if (mColumns.isEmpty()) return 0;
		return mColumns.get(0).getRecordCount();
	}
	
	public boolean isRandomAccess()
	{ return true; }

	public int numColumns()
	{ return mColumns.size(); }
	
	public IBVColumn[] getColumns()
	{ return mColumns.toArray(new IBVColumn[0]); }
	
	public HeapBVColumn getColumn(int index)
	{ return mColumns.get(index); }
	
	public int indexOf(IBVColumn col)
	{
		// HeapBVColumn does not override equals, so this is an identity match; -1 means the column
		// is not in this table.
		for (int i = 0; i < mColumns.size(); i++)
			if (mColumns.get(i).equals(col)) return i;
		return -1;
	}

	public HeapBVColumn newColumn()
	{
		HeapBVColumn col = new HeapBVColumn();
		mColumns.add(col);
		return col;
	}
	
	public void dropColumn(int index)
	{
		HeapBVColumn col = mColumns.remove(index);
		col.dispose();
	}
	
	/**
	 * Matches by reference and empties the removed column; a column from elsewhere raises a
	 * RuntimeException.
	 */
	public void dropColumn(IBVColumn col)
	{
		Iterator<? extends IBVColumn> colIter = mColumns.iterator();
		while (colIter.hasNext())
		{
			if (colIter.next() == col)
			{
				colIter.remove();
				col.dispose();
				return;
			}
		}
		throw new RuntimeException("Column not in table: " + String.valueOf(col));
	}
	
	public HeapBVTableAppender openAppender()
		throws IOException
	{
		HeapBVColumnAppender[] appenders = new HeapBVColumnAppender[mColumns.size()];
		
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
			// The try block can only throw IOException or an unchecked exception, so this cast
			// holds.
			throw (RuntimeException)ex;			
		}
		return new HeapBVTableAppender(appenders);
	}
	
	public IBVTableReader openReader() throws IOException
	{
		HeapBVColumnReader[] readers = new HeapBVColumnReader[mColumns.size()];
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
	
	public IValueTupleIterator openIterator() throws IOException
	{ return new BVTableIteratorAdapter(openReader(),numRows()); }
	
	/**
	 * Keeps the columns but empties each one; dispose also removes them from the table.
	 */
	public void clear()
		throws IOException
	{ for (HeapBVColumn c : mColumns) c.clear(); }

	public void dispose()
	{
		for (HeapBVColumn c : mColumns) c.dispose();
		mColumns.clear();
	}
}
