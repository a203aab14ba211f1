package com.ibm.norbevia.aurora.api.model.value;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A timestamp's text parses back into the same timestamp. */
class TimestampValueTest {

	@Test
	void earlyYearWithMillisecondsParsesBackFromItsText() {
		TimestampValue t = new TimestampValue();
		// The year is below 1000, so it must be zero-padded to four digits for the text to parse
		// back.
		t.assignFrom("0999-03-04 05:06:07.005+00:00");
		TimestampValue copy = new TimestampValue();
		copy.assignFrom(t.stringValue());
		// Milliseconds .005 come back as a nine-digit fraction.
		assertEquals("0999-03-04 05:06:07.005000000+00:00", copy.stringValue());
	}
}
