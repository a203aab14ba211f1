package com.ibm.neo.dataimport.cdf.sheet;

import java.io.IOException;

public interface ICDFPartitionedSheet extends ICDFSheet {

	/**
	 * Number of partitions; valid partition indexes run from 0 to this count minus one.
	 */
	int getPartitionCount();
	int getBlockSize();
	
	
	/**
	 * Throws IndexOutOfBoundsException for an index outside the partition range.
	 */
	ICDFSheet getPartition( int partitionIndex ) throws IndexOutOfBoundsException;
	
	
	/**
	 * @return An ICDFPartitionedSheetWriter that writes entire contribution rows to individual partitions of the partitioned sheet.
	 * @throws IOException 
	 */
	ICDFPartitionedSheetWriter openPartitionedWriter() throws IOException;
}
