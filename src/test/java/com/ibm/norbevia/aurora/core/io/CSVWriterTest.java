/*
 * Checks that a CSV writer configured with a single quote as encapsulator doubles that quote
 * inside fields and treats double quotes as ordinary text.
 */
package com.ibm.norbevia.aurora.core.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/** Fields are escaped with the writer's own encapsulator. */
class CSVWriterTest {

	@Test
	void encapsulatorInsideAFieldIsDoubled() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Comma separates fields, newline ends records, and the single quote is the encapsulator.
		CSVWriter writer = new CSVWriter(out, ',', '\n', '\'', "");
		writer.writeRecord(new String[] { "it's", "say \"hi\"" });
		writer.close();
		// "it's" contains the encapsulator, so it is wrapped and its quote doubled. The double
		// quotes in the second field mean nothing to this writer, so that field is written bare.
		assertEquals("'it''s',say \"hi\"\n", out.toString("UTF-8"));
	}
}
