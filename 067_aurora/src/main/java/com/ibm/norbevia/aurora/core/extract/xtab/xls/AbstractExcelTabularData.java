package com.ibm.norbevia.aurora.core.extract.xtab.xls;

import com.ibm.norbevia.aurora.core.extract.xtab.IStructuredData;

/**
 * Base class exposing an Excel sheet as IStructuredData.
 */
public abstract class AbstractExcelTabularData implements IStructuredData
{
    /**
     * Sheet view that loads row bounds lazily on first access; every public reader except
     * resetRows and dispose asserts it is not disposed.
     */
    private boolean loaded = false; // Set on first access (lazy loading)
    private boolean disposed = false;
    private int firstRow = 0; // First row with values
    private int numRows = Integer.MAX_VALUE; // Number of rows with values
    private int firstCol = 0; // First column with values
    private int numCols = Integer.MAX_VALUE; // Number of columns with values
    private int nextRow = 0; // Next row for nextRow()

    /**
     * Constructor
     */
    protected AbstractExcelTabularData()
    {
        super();
    }

    //get the workbook and sheet information
    public abstract String getCurrentDatasourceID();
    protected abstract Object getCellImpl(int rowIndex, int colIndex);
    protected abstract Object getRawCellImpl(int rowIndex, int colIndex);
    protected abstract int getFirstRow();
    protected abstract int getLastRow();
    protected abstract int getFirstCell(int rowId);
    protected abstract int getLastCell(int rowId);
    protected abstract void disposeImpl();

    /**
     * Load function for implementations of IStructuredData.
     * Calls abstract methods to set row/col information for the sheet.
     */
    private void load() 
    {
    	assert(loaded == false);
		assert(disposed == false);

		int rowFirst = getFirstRow();
		int rowLast = getLastRow();
		// Taking the minimum keeps firstRow valid if the sheet reports a last row before its first
		// row.
		firstRow = Math.min(rowFirst,rowLast);
		// E.g. first row 2 and last row 5 give four rows, indexes 0 to 3 relative to firstRow.
		numRows = (rowLast-firstRow)+1;
		
		firstCol = 0;
		// MAX_VALUE marks the column count as not yet computed; columnsCount fills it in.
		numCols = Integer.MAX_VALUE;
		
		loaded = true;
	}// load()

	/**
	 * @return The number of columns in our spreadsheet.
	 */
	public final int columnsCount() 
	{
		assert(disposed == false);
		if (!loaded)
		    load();
		if (numCols==Integer.MAX_VALUE)
		{
		    int maxColCount = 0;
		    // Scans every row, so the first call costs one getLastCell per row; the result is
		    // cached in numCols.
		    for (int r = 0; r < numRows; r++)
		    {
		        int rowId = firstRow+r;
		        int colCount = getLastCell(rowId)+1;
		        maxColCount = Math.max(maxColCount, colCount);
		    }
		    numCols = Math.max(0, maxColCount - firstCol);
		}
		return numCols;
	}// columnsCount()
	
	/**
	 * @return The number of rows in our spreadsheet.
	 */
	public final int rowsCount() 
	{
		assert(disposed == false);
		if (!loaded) 
		    load();

		return numRows;
	}// rowsCount()

	/**
	 * Returns the next row, as opposed to starting from zero, with all the cell
	 * values for the row. This method does NOT return null upon encountering an
	 * empty row. It can only return null if it is called after the last row.
	 * 
	 * @return A string array, or null.
	 */
	public final String[] nextRow() 
	{
		return nextRawRow(null);
	}

	/**
	 * Returns the next row, as opposed to starting from zero, with all the cell
     * values for the row. This method does NOT return null upon encountering an
     * empty row. It can only return null if it is called after the last row.
	 * @param rawCellRead - Per column flags to determine if the cell should be read as raw.
     * @return A string array, or null.
	 */
	public final String[] nextRawRow(boolean[] rawCellRead) 
	{
		assert(disposed == false);
		if (!loaded) 
		    load();

		if (nextRow >= numRows) 
		    return null;

		return getRawRow(nextRow++, rawCellRead);
	}// nextRawRow()

	/**
	 * Returns the row from the spreadsheet, with all the cell values for the
	 * row. This method does NOT return null upon encountering an empty row. It
	 * can only return null if it is called after the last row.
	 * 
	 * @param index
	 *            The 0-based row index.
	 * @return A string array, or null.
	 */
	public final String[] getRow(int index) {
		return getRawRow(index, null);
	}

	public final String[] getRawRow(final int index, boolean[] useRaw) 
	{
		assert(disposed == false);
		if (!loaded) 
		    load();

		if (index >= numRows) 
			return null;
		
		// Extract row to string
		int rowId = firstRow+index;
		// Rows shorter than the widest row yield shorter arrays, and an empty row yields a
		// zero-length array, never null.
		int rowLength = Math.min(getLastCell(rowId)+1, firstCol+columnsCount());
		
		int rowRangeLength = (rowLength - firstCol);
		rowRangeLength = Math.max(0, rowRangeLength);
		String[] row = new String[rowRangeLength];
		
		if(null == useRaw){
			useRaw = new boolean[rowRangeLength];
		}
		
		for (int colId = 0; colId < rowRangeLength; colId++) 
		{
			Object cell;
			try
			{
				// A flag array shorter than the row leaves the remaining columns formatted rather
				// than raw.
				boolean isRaw = (colId>=useRaw.length)?false:useRaw[colId];
				cell = isRaw?getRawCellImpl(rowId, colId+firstCol):getCellImpl(rowId, colId+firstCol);
			}
			catch(Exception e)
			{
				// Any failure reading a cell becomes an empty string so one bad cell does not lose
				// the whole row.
				cell = "";
			}
			row[colId] = String.valueOf(cell);
		}

		return row;
	}// getRawRow()

	public final void resetRows() {
		nextRow = 0;
	}

	public final boolean isEmpty() 
	{
		assert(disposed == false);
		if (!loaded) 
		    load();
		return numRows <= 0;
	}// isEmpty()

	public final void dispose() 
	{
		try 
		{
			disposeImpl();
		} 
		finally 
		{
			// The flag is set even if disposeImpl throws, so later reads still trip the
			// assertions.
			disposed = true;
		}
	}// dispose()
}// class AbstractExcelTabularData
