package com.ibm.norbevia.bux.osgibridge.delegate;

import java.io.InputStream;
import java.util.Map;

/**
 * Represents a single input part.
 */
public interface BiBusRequestPart
{
	/**
	 * Gets a map of HTTP headers.
	 * 
	 * @return the map of headers
	 */
	public Map<String, String[]> getHttpHeaders();

    /**
     * Gets the content of the InputStream
     *
     * @return the InputStream
     */
	public InputStream getContent();
}
