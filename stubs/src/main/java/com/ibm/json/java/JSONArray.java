// Stand-in for the JSON4J library's com.ibm.json.java.JSONArray: a JSON array as a List.
package com.ibm.json.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Adds any element without a check, unlike JSON4J's JSONArray, which throws
 * IllegalArgumentException for a non-JSON value.
 */
@SuppressWarnings({"rawtypes", "serial"})
public class JSONArray extends ArrayList implements JSONArtifact {

	public JSONArray() {
	}

	public JSONArray(int initialCapacity) {
		super(initialCapacity);
	}

	public static JSONArray parse(String str) throws IOException {
		return parse(new StringReader(str));
	}

	public static JSONArray parse(InputStream is) throws IOException {
		return parse(JSON.reader(is));
	}

	public static JSONArray parse(Reader reader) throws IOException {
		JSONArtifact json = JSON.parse(reader, false);
		if (!(json instanceof JSONArray))
			throw new IOException("JSON text is not an array");
		return (JSONArray) json;
	}

	/** The compact JSON text. */
	@Override
	public String toString() {
		return JSON.write(this, false);
	}
}
