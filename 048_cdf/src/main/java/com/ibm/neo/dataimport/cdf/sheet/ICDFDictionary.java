package com.ibm.neo.dataimport.cdf.sheet;

import java.io.IOException;

/**
 * A store that gives string values numeric ids; reading and writing go through separate reader and
 * writer objects.
 */
public interface ICDFDictionary {
	
	/**
	 * @return Open reader instance for this dictionary.
	 * @throws IOException
	 */
	ICDFDictionaryReader openReader() throws IOException;
	
	
	/**
	 * @return Open writer instance for this dictionary.
	 * @throws IOException
	 */
	ICDFDictionaryWriter openWriter() throws IOException;
	
	
	/**
	 * Remove all entries from the dictionary.
	 * @throws IOException
	 */
	void clear() throws IOException;
	
}
