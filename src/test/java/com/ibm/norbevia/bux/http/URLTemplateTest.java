package com.ibm.norbevia.bux.http;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class URLTemplateTest {

	@Test
	void keepsAQueryParameterWithoutValue() {
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("id", "42");
		// The valueless "debug" is kept as it is, without "=", and only {id} is replaced.
		assertEquals("/reports?debug&id=42",
				new URLTemplate("/reports?debug&id={id}").generateURL(properties, new HashMap<String, String[]>()));
	}
}
