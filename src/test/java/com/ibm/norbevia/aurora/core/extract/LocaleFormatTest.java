/*
 * Checks that free text is parsed into typed values according to a locale, and that currency and
 * scientific formats read and write locale-specific text. Each parse assertion shows both the type
 * the parser picked and the normalized value, so a wrong type and a wrong value fail the same way.
 */
package com.ibm.norbevia.aurora.core.extract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.icu.util.ULocale;
import com.ibm.norbevia.aurora.core.extract.parser.ParseResult;
import com.ibm.norbevia.aurora.core.extract.xtab.format.CurrencyFormat;
import com.ibm.norbevia.aurora.core.extract.xtab.format.ScientificFormat;

import java.util.Collections;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Dates and numbers are read and written in the locale's own forms. */
class LocaleFormatTest {

	/**
	 * Uses a fresh ParseResult per call and a context with a null first argument and an empty
	 * list, so only the locale shapes the outcome. The result is the base type, a space, then the
	 * value's string form.
	 */
	private static String parse(ULocale locale, String text) {
		ParseResult result = new ParseResult();
		new ExtractionContext(null, locale, Collections.<String>emptyList()).parseValue(text, result);
		return result.getValue().getType().getBaseType() + " " + result.getValue();
	}

	@Test
	void datesAndNumbersAreReadInTheLocalesForms() {
		assertEquals("DATE 2013-01-15", parse(ULocale.GERMANY, "15. Januar 2013"));
		// In German the dot groups thousands and the comma marks decimals, so "1.234,5" is 1234.5.
		assertEquals("DOUBLE 1234.5", parse(ULocale.GERMANY, "1.234,5"));
		assertEquals("TIMESTAMP 2013-01-15 14:30:00+00:00", parse(ULocale.GERMANY, "15.01.2013 14:30"));
		assertEquals("DATE 2013-01-15", parse(ULocale.US, "1/15/13"));
		assertEquals("DOUBLE 1234.5", parse(ULocale.US, "1,234.5"));
		assertEquals("TIME 14:30:00+00:00", parse(ULocale.US, "2:30 PM"));
		// not a date in the US: there is no month 15
		assertEquals("STRING 15/01/2013x", parse(ULocale.US, "15/01/2013x"));
	}

	@Test
	void currencyAndScientificNumbersFollowTheLocale() throws Exception {
		CurrencyFormat euro = new CurrencyFormat(Locale.GERMANY);
		String text = euro.format(1234.5);
		// Only the start and end are checked, so whatever separates the amount from the euro sign
		// is left open; the text must also parse back to 1234.5.
		assertTrue(text.startsWith("1.234,50") && text.endsWith("\u20ac"), text);
		assertEquals(1234.5, euro.parse(text).doubleValue());
		// The German decimal comma applies inside scientific notation as well: "1,5E+3" is 1.5 ×
		// 10³ = 1500.
		assertEquals(1500.0, new ScientificFormat(Locale.GERMANY).parse("1,5E+3").doubleValue());
		assertEquals("1,234.5", new ScientificFormat(Locale.US).format(1234.5));
	}
}
