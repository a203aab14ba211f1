/*
 * Writes whole rows into chosen partitions of a partitioned sheet. Each append names the target
 * partition and the row index the caller expects, and each partition has its own cell factory.
 */
package com.ibm.neo.dataimport.cdf.sheet;

import java.io.Closeable;
import java.io.IOException;

public interface ICDFPartitionedSheetWriter extends Closeable {

	ICDFPartitionedSheet getSheet();
	ICDFCellFactory getCellFactory( int partitionIndex );
	
	
	/**
	 * @throws IOException
	 * @see ICDFSheetWriter#appendEmptyRow()
	 */
	void appendEmptyRow( int partitionIndex, int expectedRowIndex ) throws IOException;
	
	
	/**
	 * @throws IOException
	 * @see ICDFSheetWriter#appendRow(ICDFCell[])
	 */
	void appendRow( int partitionIndex, int expectedRowIndex, ICDFCell[] cells ) throws IOException;
		
}
