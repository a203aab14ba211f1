// Stand-in for the JSON4J library's com.ibm.json.java.JSONObject: a JSON object as a Map.
package com.ibm.json.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;

@SuppressWarnings({"rawtypes", "serial"})
public class JSONObject extends HashMap implements JSONArtifact {

	public static JSONObject parse(String str) throws IOException {
		return parse(new StringReader(str));
	}

	public static JSONObject parse(InputStream is) throws IOException {
		return parse(JSON.reader(is));
	}

	public static JSONObject parse(Reader reader) throws IOException {
		return object(JSON.parse(reader, false));
	}

	/** The object of a JSON text: a JAX-RS runtime builds a query parameter of this type with it. */
	public static JSONObject valueOf(String str) throws IOException {
		return parse(str);
	}

	static JSONObject object(JSONArtifact json) throws IOException {
		if (!(json instanceof JSONObject))
			throw new IOException("JSON text is not an object");
		return (JSONObject) json;
	}

	/** Whether the text parses as one JSON object. */
	public static boolean isValidObject(String str) {
		try {
			parse(str);
			return true;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}

	/** The compact JSON text. */
	@Override
	public String toString() {
		return JSON.write(this, false);
	}
}
