/*
 * Round-trips JSON text through the JSON4J object model and converts a small XML document to JSON.
 */
package com.ibm.json.java;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.ibm.json.xml.XMLToJSONTransformer;

class JSON4JRoundTripTest {

	@Test
	void jsonTextToObjectsAndBackAndXmlToJson() throws Exception {
		String text = "{\"name\":\"a\\\"b\",\"n\":12,\"list\":[true,null,1.5,{\"z\":\"\",\"a\":[]}],\"empty\":{}}";
		JSONObject json = OrderedJSONObject.parse(text);
		// Integers parse as Long, hence 12L.
		assertEquals(12L, json.get("n"));
		assertEquals(4, ((JSONArray) json.get("list")).size());
		// OrderedJSONObject keeps key order, so compact output matches the input exactly.
		assertEquals(text, json.serialize());
		assertEquals(json, JSONObject.parse(json.serialize(true)));

		String xml = "<r a=\"1\"><i>x</i><i>y</i><e/>text</r>";
		String converted = XMLToJSONTransformer.transform(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		// Repeated elements become an array, an empty element "", and mixed text "content".
		assertEquals("{\"r\":{\"a\":\"1\",\"i\":[\"x\",\"y\"],\"e\":\"\",\"content\":\"text\"}}", converted);
	}
}
