/*
 * One part of a request: its HTTP headers and content stream.
 */
package com.ibm.norbevia.bux.http;

import java.io.InputStream;
import java.util.Map;

public interface RequestPart {
	Map<String, String[]> getHttpHeaders();
	InputStream getContent();
}
