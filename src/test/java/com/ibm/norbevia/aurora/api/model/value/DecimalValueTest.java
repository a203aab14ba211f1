/*
 * Checks how DecimalValue fits a BigDecimal to its DecimalType, and what ValueFactory's binary
 * encoding keeps of a value too wide for its type.
 */
package com.ibm.norbevia.aurora.api.model.value;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.norbevia.aurora.api.model.datatype.DecimalType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** Decimal values are fitted to their type once, and keep their magnitude through binary encoding. */
class DecimalValueTest {

	@Test
	void valueIsRoundedOnceToTheTypeScale() {
		// 1.2351 at scale 2 must read 1.24, its nearest two-decimal value.
		assertEquals("1.24", new DecimalValue(new DecimalType(4, 2), new BigDecimal("1.2351")).stringValue());
	}

	@Test
	void valueWiderThanThePrecisionKeepsItsMagnitudeThroughEncoding() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ValueFactory.encodeBinary(new DataOutputStream(bytes), null,
				new DecimalValue(new DecimalType(4, 2), new BigDecimal("12345.67")));
		IValue decoded = ValueFactory.decodeBinary(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), null);
		// 12345.67 does not fit precision 4 at scale 2, so the decoded value must equal 12350
		// numerically (compareTo ignores scale): four significant digits with the magnitude kept.
		// On failure, the message shows the decoded string.
		assertEquals(0, new BigDecimal("12350").compareTo(decoded.bigDecimalValue()), decoded.stringValue());
	}
}
