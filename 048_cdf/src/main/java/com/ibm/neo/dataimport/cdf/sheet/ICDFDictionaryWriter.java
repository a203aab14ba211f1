package com.ibm.neo.dataimport.cdf.sheet;

import java.io.IOException;

public interface ICDFDictionaryWriter {
	
	/**
	 * @return The dictionary being written to.  Will be non-null iff this writer is open, null otherwise.
	 */
	ICDFDictionary getDictionary();
	
	
	/**
	 * Store a value in the dictionary, and return its unique identifier.
	 * @param value
	 * @return Unique identifier for the value.
	 * @throws IOException
	 */
	long insert( String value ) throws IOException;
	
	
	boolean isClosed();
	
	
	/**
	 * Close this dictionary writer.
	 * @throws IOException
	 */
	void close() throws IOException;
	
}
