// Stand-in for the JSON4J library's com.ibm.json.java.JSONArray: a JSON array as a List.
package com.ibm.json.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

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
