// Stand-in for the JSON4J library's com.ibm.json.java.JSONObject: a JSON object as a Map.
package com.ibm.json.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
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

	@Override
	public String serialize() throws IOException {
		return serialize(false);
	}

	@Override
	public String serialize(boolean verbose) throws IOException {
		return JSON.write(this, verbose);
	}

	@Override
	public void serialize(Writer writer) throws IOException {
		serialize(writer, false);
	}

	@Override
	public void serialize(Writer writer, boolean verbose) throws IOException {
		JSON.write(writer, this, verbose);
	}

	@Override
	public void serialize(OutputStream out) throws IOException {
		serialize(new OutputStreamWriter(out, StandardCharsets.UTF_8));
	}

	/** The compact JSON text. */
	@Override
	public String toString() {
		return JSON.write(this, false);
	}
}
