/*
 * Reads rows back from a dataset's table, either one after another or by row number, and tracks
 * the last row returned. The row number starts at -1, meaning no row has been read yet.
 */
package com.ibm.norbevia.aurora.core.extract;

import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.core.bvt.IBVTableReader;

import java.io.IOException;

public class TabularDatasetReader {

	private final IBVTableReader mTableReader;
	private final long mRowCount;
	private long mCurrentRowNumber;
	
	protected TabularDatasetReader(IBVTableReader tableReader, long rowCount) {
		
		mCurrentRowNumber = -1L;
		
		mTableReader = tableReader;
		mRowCount = rowCount;
	}
	
	public long getCurrentRowNumber() {
		return mCurrentRowNumber;
	}
	
	public IValue[] readRowAt(long rowNumber) {
	
		// With 5 rows, the valid numbers end at 4, so 5 or more throws IndexOutOfBoundsException.
		if(rowNumber >= mRowCount) {
			throw new IndexOutOfBoundsException();
		}

		try {
			
			IValue[] row = mTableReader.rowAt(rowNumber);
			// Updated only after the read succeeds, so a failed read leaves the position
			// unchanged.
			mCurrentRowNumber = rowNumber;
			
			return row;
		}
		catch(IOException ex) {
			throw new ImportException(ex);
		}
	}

	public boolean hasNext() {
		// With 3 rows: from -1 the next row is 0, which is below 3, so this is true. After row 2
		// the next row is 3, so it is false.
		return (mCurrentRowNumber+1) < mRowCount;
	}
	
	public IValue[] readNextRow() {
		
		// At the end of the table this returns null rather than throwing.
		if(! hasNext()) {
			return null;
		}
		
		try {
			IValue[] row = mTableReader.nextRow();
			mCurrentRowNumber += 1;
			
			return row;
		}
		catch(IOException ex) {
			throw new ImportException(ex);
		}
	}
	
	public void reset() {
		// Clears the position before the underlying reset. If that reset fails, the position is
		// still -1.
		mCurrentRowNumber = -1; 
		try {
			mTableReader.reset();
		}
		catch(IOException ex) {
			throw new ImportException(ex);
		}
	}

	public void close() {
		try {
			mTableReader.close();
		}
		catch(IOException ex) {
			throw new ImportException(ex);
		}
	}
}
