/*
 * Holds a row index and a copy of its cell array, with no lazy decoding. A null or empty array
 * shares one empty array; otherwise the array is copied, so later changes to the caller's array do
 * not reach the row, though the cell objects themselves are shared.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;

public class SimpleRow extends AbstractRow
{
	private static final ICDFCell[] EMPTY_CELLS = new ICDFCell[0];
	
	private final long mRowIndex;
	private final ICDFCell[] mCells;
	
	public SimpleRow(long rowIndex, ICDFCell[] cells)
	{
		mRowIndex = rowIndex;
		if (null == cells || cells.length == 0)
			mCells = EMPTY_CELLS;
		else
		{
			mCells = new ICDFCell[cells.length];
			System.arraycopy(cells, 0, mCells, 0, cells.length);
		}
	}
	
	@Override
	public long getRowIndex()
	{
		return mRowIndex;
	}
	
	@Override
	public boolean isEmpty()
	{
		return mCells.length == 0;
	}
	
	@Override
	public int getCellCount()
	{
		return mCells.length;
	}
	
	@Override
	public ICDFCell getCell(int index)
	{
		return mCells[index];
	}
	
	@Override
	public ICDFCell[] getCells(ICDFCell[] array)
	{
		// Reuses the caller's array when it is large enough; elements past the cell count are left
		// as they were.
		if (null == array || array.length < mCells.length)
			array = new ICDFCell[mCells.length];
		System.arraycopy(mCells, 0, array, 0, mCells.length);
		return array;
	}
}
