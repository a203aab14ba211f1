/*
 * Round-trips timestamps through their text form and through ValueFactory's binary encoding, then
 * compares the resulting text.
 */
package com.ibm.norbevia.aurora.api.model.value;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.icu.util.TimeZone;
import com.ibm.norbevia.aurora.api.util.EncoderContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** A timestamp's text, and its binary form, read back into the same timestamp. */
class TimestampValueTest {

	@Test
	void earlyYearWithMillisecondsParsesBackFromItsText() {
		TimestampValue t = new TimestampValue();
		t.assignFrom("0999-03-04 05:06:07.005+00:00");
		TimestampValue copy = new TimestampValue();
		copy.assignFrom(t.stringValue());
		// The text keeps the year padded to four digits and widens the fraction to nine digits, so
		// 005 milliseconds read back as 005000000.
		assertEquals("0999-03-04 05:06:07.005000000+00:00", copy.stringValue());
	}

	/** 2025-07-01 13:00 UTC in Berlin's summer time decodes with the same hour and offset. */
	@Test
	void summerTimestampKeepsItsHourAndOffsetThroughBinaryEncoding() throws IOException {
		TimestampValue t = new TimestampValue(new Date(1751374800000L), TimeZone.getTimeZone("Europe/Berlin"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Each side uses its own new EncoderContext, so the bytes alone must carry the instant and
		// the zone.
		ValueFactory.encodeBinary(new DataOutputStream(bytes), new EncoderContext(), t);
		IValue copy = ValueFactory.decodeBinary(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), new EncoderContext());
		// Hour 15 with offset +02:00 is the UTC hour plus Berlin's two-hour summer offset, so the
		// decoded value kept the zone and not just the instant.
		assertEquals("2025-07-01 15:00:00+02:00", copy.stringValue());
	}
}
