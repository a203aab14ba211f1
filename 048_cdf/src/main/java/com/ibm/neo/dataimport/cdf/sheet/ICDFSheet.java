package com.ibm.neo.dataimport.cdf.sheet;

import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.dataimport.nodel.SheetInfo;
import com.ibm.neo.dataimport.nodel.misc.CellRange;

import java.io.File;
import java.io.IOException;

public interface ICDFSheet {
	
	/**
	 * Unique sheet id, also used to build the data directory name.
	 */
	String getId();
	
	File getDataDirectory();
	
	/**
	 * @return Number of rows in this sheet, or -1 if the exact number is unknown.
	 */
	long getRowCount();
	
	/**
	 * @return Maximum number of columns in this sheet (equivalent to the max column cell count of any row).
	 */
	int getColumnCount();
	
	
	/**
	 * @param columnIndex
	 * @return Maximum string length for a sheet column at the specified 0-based column index.
	 */
	int getMaxStringLength( int columnIndex );
	
	
	/**
	 * @return The data(type) associated with the specified column.
	 */
	EDataType getDataType( int columnIndex );
	
	
	/**
	 * true if this sheet is an ICDFPartitionedSheet with separate partitions.
	 */
	boolean isPartitioned();
	
	
	SheetInfo getSheetInfo();
	

	/**
	 * A view over the given cell range of this sheet.
	 */
	ICDFSheet subSheet( final CellRange subRange );
	
	
	/**
	 * Open sheet writer instance for this sheet.
	 * @return Open writer instance for this sheet.
	 * @throws IOException
	 */
	ICDFSheetWriter openWriter() throws IOException;
	
	/**
	 * Open sheet reader instance for this sheet.
	 * @return Open reader instance for this sheet.
	 * @throws IOException
	 */
	ICDFSheetReader openReader() throws IOException;
	
	/**
	 * Remove all rows from the sheet.
	 * @throws IOException
	 */
	void clear() throws IOException;
	
	/**
	 * Reads or writes sheet metadata in the data directory.
	 */
	void loadMetadata() throws IOException;
	void saveMetadata() throws IOException;
	
	/**
	 * Destroy this sheet.  Data in the sheet may still be accessible in the sheets library cache, until the cache is flushed or cleared.
	 * @throws IOException 
	 */
	void destroy() throws IOException;
	
	boolean isDestroyed();
	
}
