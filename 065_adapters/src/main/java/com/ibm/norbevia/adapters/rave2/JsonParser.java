package com.ibm.norbevia.adapters.rave2;

import com.ibm.json.java.JSONObject;

import java.io.InputStream;

public interface JsonParser {
	
	/**
	 * Reads the input stream and returns its content as a JSONObject.
	 * @param stream the JSON input
	 * @return the parsed JSONObject
	 */
	JSONObject read(InputStream stream);
}
