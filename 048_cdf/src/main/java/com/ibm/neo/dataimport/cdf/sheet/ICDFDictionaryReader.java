package com.ibm.neo.dataimport.cdf.sheet;

import java.io.IOException;

/**
 * Resolves ids produced by ICDFDictionaryWriter.insert back to their strings.
 */
public interface ICDFDictionaryReader {

	/**
	 * @return The dictionary being read from.  Will be non-null iff this reader is open, null otherwise.
	 */
	ICDFDictionary getDictionary();
	
	
	/**
	 * @param dictionaryId
	 * @return Dictionary value for the specified identifier.  Will *never* return null.
	 * @throws IOException
	 */
	String lookup( long dictionaryId ) throws IOException;
	

	/**
	 * @return true if this reader has been closed, false otherwise.
	 */
	boolean isClosed();
	
	
	/**
	 * Close this dictionary reader.
	 * @throws IOException
	 */
	void close() throws IOException;
	
}
