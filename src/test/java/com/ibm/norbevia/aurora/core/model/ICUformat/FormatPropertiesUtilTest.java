/*
 * Writes a currency format to JSON with FormatPropertiesUtil and reads it back, expecting an equal
 * format.
 */
package com.ibm.norbevia.aurora.core.model.ICUformat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.aurora.api.model.value.BooleanValue;
import com.ibm.norbevia.aurora.api.model.value.StringValue;
import com.ibm.norbevia.aurora.core.model.format.FormatProperties;
import com.ibm.norbevia.aurora.core.model.format.FormatPropertyEnum;

import org.junit.jupiter.api.Test;

/** A format's JSON reads back as the same format. */
class FormatPropertiesUtilTest {

	@Test
	void aFormatReadsBackFromTheJsonItIsWrittenTo() {
		FormatProperties format = new FormatProperties(FormatProperties.CURRENCY_TYPE);
		// Two properties are plain Java values and two are wrapped in value objects, so both kinds
		// must survive the JSON form.
		format.addProperty(FormatPropertyEnum.decimalSize, 2);
		format.addProperty(FormatPropertyEnum.grouping, true);
		format.addProperty(FormatPropertyEnum.currencyCode, new StringValue("EUR"));
		format.addProperty(FormatPropertyEnum.useISOCode, new BooleanValue(true));
		String json = FormatPropertiesUtil.formatPropertiesToJSON(format).toString();
		FormatProperties read = FormatPropertiesUtil.formatPropertiesFromJSON(json);
		assertTrue(read.isCurrencyType());
		// Equality goes through FormatProperties.equals, so the type and every property must come
		// back equal.
		assertEquals(format, read);
	}
}
