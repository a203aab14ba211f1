/*
 * Closeable read access to one sheet, either through a row cursor or by direct row-index lookup.
 */
package com.ibm.neo.dataimport.cdf.sheet;

import java.io.Closeable;
import java.io.IOException;

public interface ICDFSheetReader extends Closeable {
	
	ICDFSheet getSheet();
	
	
	ICDFRowCursor cursor() throws IOException;
	ICDFRow rowAt( final long rowIndex ) throws IOException;
	
	
}
