package com.ibm.neo.dataimport.cdf.sheet;

import java.io.Closeable;
import java.io.IOException;

public interface ICDFSheetWriter extends Closeable {

	ICDFSheet getSheet();
	/**
	 * Cells appended through this writer come from this factory.
	 */
	ICDFCellFactory getCellFactory();
	
	/**
	 * Append a new empty row to the sheet at the next appropriate row index (previous row index + 1).
	 * @throws IOException
	 */
	void appendEmptyRow() throws IOException;

	
	/**
	 * Append a new row populated with the specified cells to the sheet at the next appropriate row index (previous row index + 1).
	 * @throws IOException
	 */
	void appendRow( final ICDFCell[] cells ) throws IOException;
	
	
}
