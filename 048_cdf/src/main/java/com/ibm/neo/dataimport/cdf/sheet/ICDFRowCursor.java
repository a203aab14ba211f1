package com.ibm.neo.dataimport.cdf.sheet;

import java.io.IOException;

public interface ICDFRowCursor {
	
	/**
	 * @return Current cursor row index.
	 * 
	 * @throws IOException 
	 */
	long getRowIndex() throws IOException;
	
	
	/**
	 * @return Row at the current rowIndex, or <code>null</code> if no current row.
	 * @throws IOException 
	 */
	ICDFRow getRow() throws IOException;
	
	
	/**
	 * beforeFirst places the cursor before any row; first, next and position return false when no
	 * row is there.
	 */
	void beforeFirst() throws IOException;
	boolean first() throws IOException;
	
	
	boolean next() throws IOException;
	boolean position( long rowIndex ) throws IOException;
		
}
