package com.ibm.neo.dataimport.cdf.sheet;

public interface ICDFRow {

	/**
	 * @return The unique, immutable row index for this row.
	 */
	long getRowIndex();
	
	
	boolean isEmpty();
	
	/**
	 * @return Total number of (non-null) cells in this row.
	 */
	int getCellCount();
	
	
	/**
	 * Get a specific cell from within this row.
	 *
	 * Although cells may not be empty, they can have a datatype of EDataType.NULL.
	 *
	 * @param columnIndex
	 * @return Taxonomy cell at the specified index inside the row.
	 */
	ICDFCell getCell( int columnIndex );
	
	
	/**
	 * Fills and returns cells; the retval array may be reused by the caller across rows.
	 */
	ICDFCell[] getCells( ICDFCell[] retval );
	
}
