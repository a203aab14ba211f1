// Stand-in for the JSON4J library's com.ibm.json.java.JSON: parses JSON text into JSONObject and JSONArray.
package com.ibm.json.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.ibm.bi.json.DefaultJsonFactory;
import com.ibm.bi.json.JsonFactory;
import com.ibm.bi.json.JsonParser;
import com.ibm.bi.json.JsonWriter;

/**
 * Reads and writes JSON with the project's own parser and writer (026_json), building JSONObject
 * (or OrderedJSONObject) and JSONArray. Integers read as Long, decimals as Double.
 */
public class JSON {

	public static JSONArtifact parse(String str) throws IOException {
		return parse(new StringReader(str), false);
	}

	public static JSONArtifact parse(InputStream is) throws IOException {
		return parse(reader(is), false);
	}

	public static JSONArtifact parse(Reader reader) throws IOException {
		return parse(reader, false);
	}

	static Reader reader(InputStream is) {
		return new InputStreamReader(is, StandardCharsets.UTF_8);
	}

	/** Parses one object or array; ordered makes every object an OrderedJSONObject. */
	static JSONArtifact parse(Reader reader, boolean ordered) throws IOException {
		// Ordered parsing is package-private here, while JSON4J's JSON class has public parse
		// overloads that take a boolean order flag.
		Object value = new JsonParser(new Factory(ordered)).parse(reader);
		if (!(value instanceof JSONArtifact))
			throw new IOException("JSON text is not an object or an array");
		return (JSONArtifact) value;
	}

	static void write(Writer writer, Object json, boolean verbose) throws IOException {
		new JsonWriter(new Factory(false), verbose).write(writer, json);
	}

	static String write(Object json, boolean verbose) {
		StringWriter out = new StringWriter();
		try {
			write(out, json, verbose);
		} catch (IOException e) {
			throw new IllegalStateException(e);// a StringWriter does not fail
		}
		return out.toString();
	}

	/** Builds this library's types; writes any Number and CharSequence a caller put in. */
	private static class Factory implements JsonFactory {
		private final JsonFactory plain = DefaultJsonFactory.instance;
		private final boolean ordered;

		Factory(boolean ordered) { this.ordered = ordered; }

		@Override public List createArray() { return new JSONArray(); }
		@Override public Map createObject() { return ordered ? new OrderedJSONObject() : new JSONObject(); }
		@Override public Object createString(String value) { return value; }
		@Override public Object createLong(long value) { return Long.valueOf(value); }
		@Override public boolean isLong(Object value) {
			return value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte;
		}
		@Override public long toLong(Object value) { return ((Number) value).longValue(); }
		@Override public Object createDouble(double value) { return Double.valueOf(value); }
		@Override public boolean isDouble(Object value) { return value instanceof Double || value instanceof Float; }
		@Override public double toDouble(Object value) { return ((Number) value).doubleValue(); }
		@Override public Object createBigInteger(BigInteger value) { return value; }
		@Override public boolean isBigInteger(Object value) { return value instanceof BigInteger; }
		@Override public BigInteger toBigInteger(Object value) { return (BigInteger) value; }
		@Override public Object createBigDecimal(BigDecimal value) { return value; }
		@Override public boolean isBigDecimal(Object value) { return value instanceof BigDecimal; }
		@Override public BigDecimal toBigDecimal(Object value) { return (BigDecimal) value; }
		@Override public Object createNull() { return null; }
		@Override public boolean isNull(Object value) { return value == null; }
		@Override public Object createBoolean(boolean value) { return Boolean.valueOf(value); }
		@Override public boolean isBoolean(Object value) { return value instanceof Boolean; }
		@Override public boolean toBoolean(Object value) { return (Boolean) value; }
		@Override public boolean isString(Object value) { return value instanceof CharSequence || value instanceof Character; }
		@Override public String toString(Object value) { return plain.toString(value); }
	}
}
