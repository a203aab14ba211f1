/*
 * Checks that ParameterizedInputStream replaces each parameter in the source with the stream its
 * resolver returns, even when two parameters follow each other with nothing between them, reading
 * one byte at a time until -1.
 */
package com.ibm.norbevia.bux.utils.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ParameterizedInputStreamTest {

	@Test
	void resolvesTwoParametersWrittenOneAfterTheOther() throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		values.put("$mainFolder", "/icd");
		values.put("$buxcore", "bux.core");
		// Known names map to a stream of their value, and any other name maps to null.
		ParameterizedInputStreamResolver resolver = name -> values.containsKey(name)
				? new ByteArrayInputStream(values.get(name).getBytes(StandardCharsets.UTF_8)) : null;
		InputStream in = new ParameterizedInputStream(resolver,
				new ByteArrayInputStream("src=$mainFolder$buxcore.js".getBytes(StandardCharsets.UTF_8)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1; c = in.read()) {
			out.write(c);
		}
		// Traced: $mainFolder becomes /icd and $buxcore becomes bux.core, while ".js" is kept as
		// it is.
		assertEquals("src=/icdbux.core.js", out.toString("UTF-8"));
	}
}
