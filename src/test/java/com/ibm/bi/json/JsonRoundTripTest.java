/*
 * Tests the JSON parser and writer. Parsing a document and writing it back, either compact or
 * pretty, must give an equal object. The second argument of parseString selects strict parsing:
 * lax mode accepts single quotes and bare words, and strict mode rejects them. Trailing text and
 * truncated input are errors.
 */
package com.ibm.bi.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.StringWriter;
import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class JsonRoundTripTest {

	/**
	 * The document covers escaped quotes and a newline in a string, an integer, a decimal, an
	 * integer too large for a long, true, null and nested arrays and objects.
	 */
	private static final String DOC = "{\"name\":\"a \\\"b\\\"\\n\",\"n\":12,\"x\":1.5,"
			+ "\"big\":123456789012345678901234,\"ok\":true,\"none\":null,\"list\":[1,{\"k\":[]},\"s\"]}";

	@Test
	void parsesAndWritesBack() throws IOException {
		JsonObject obj = JsonObject.parseString(DOC, true);
		assertEquals("a \"b\"\n", obj.getString("name"));
		assertEquals(12L, obj.getLong("n"));
		assertEquals(1.5, obj.getJsonNumber("x").doubleValue());
		assertEquals(new BigInteger("123456789012345678901234"), obj.getBigInteger("big"));
		assertEquals("s", obj.getArray("list").getString(2));

		// Round trip: the compact toString output parses back to an object equal to the first one.
		assertEquals(obj, JsonObject.parseString(obj.toString(), true));
		StringWriter pretty = new StringWriter();
		// The pretty-printing writer's output must also parse back strictly to an equal object.
		new JsonWriter(true).write(pretty, obj);
		assertEquals(obj, JsonObject.parseString(pretty.toString(), true));
	}

	@Test
	void laxParserTakesQuotesAndBareWordsThatStrictRefuses() throws IOException {
		// The key a is single-quoted, the value word and the key b are unquoted, and all three are
		// accepted only by the lax parser.
		String lax = "{'a': word, b: [true, null]}";
		JsonObject obj = JsonObject.parseString(lax, false);
		assertEquals("word", obj.getString("a"));
		assertEquals(Boolean.TRUE, obj.getArray("b").getBoolean(0));
		assertThrows(IOException.class, () -> JsonObject.parseString(lax, true));
		// Strict parsing rejects text left over after a complete object.
		assertThrows(IOException.class, () -> JsonObject.parseString("{\"a\":1} x", true));
	}

	@Test
	void truncatedInputIsAnError() {
		// Input that ends inside an array or object throws IOException, in strict mode and in lax
		// mode alike.
		assertThrows(IOException.class, () -> JsonArray.parseString("[1,", true));
		assertThrows(IOException.class, () -> JsonArray.parseString("[", true));
		assertThrows(IOException.class, () -> JsonObject.parseString("{a: 1,", false));
	}
}
