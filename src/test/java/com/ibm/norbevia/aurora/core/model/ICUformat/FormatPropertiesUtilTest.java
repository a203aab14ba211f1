package com.ibm.norbevia.aurora.core.model.ICUformat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.aurora.core.model.format.FormatProperties;

import org.junit.jupiter.api.Test;

/** A format's JSON reads back as the same format. */
class FormatPropertiesUtilTest {

	@Test
	void aFormatReadsBackFromTheJsonItIsWrittenTo() {
		FormatProperties format = new FormatProperties(FormatProperties.CURRENCY_TYPE);
		String json = FormatPropertiesUtil.formatPropertiesToJSON(format).toString();
		FormatProperties read = FormatPropertiesUtil.formatPropertiesFromJSON(json);
		assertTrue(read.isCurrencyType());
	}
}
