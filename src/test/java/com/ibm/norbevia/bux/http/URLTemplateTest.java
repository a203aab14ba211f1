/*
 * Checks URL generation from a template, and the gateway path that URLInformation derives.
 */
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
		// The valueless debug parameter stays as written, with no equals sign, while {id} takes
		// the property value.
		assertEquals("/reports?debug&id=42",
				new URLTemplate("/reports?debug&id={id}").generateURL(properties, new HashMap<String, String[]>()));
	}

	@Test
	void shortGatewayIsThePathAfterTheHost() {
		URLInformation info = new URLInformation();
		info.setGateway("http://reports.example.com:9300/bi/v1/disp");
		// The scheme, host and port are dropped.
		assertEquals("/bi/v1/disp", info.getShortGateway());
	}
}
