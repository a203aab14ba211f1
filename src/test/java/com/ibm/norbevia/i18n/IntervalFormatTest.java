/*
 * Checks IntervalFormat output for day to millisecond intervals and for year to month intervals,
 * in long and short styles, for US English and Spanish. Each formatter keeps its own style and
 * show or hide settings, and the millisecond form has to hold counts beyond the int range.
 */
package com.ibm.norbevia.i18n;

import com.ibm.norbevia.i18n.IntervalFormat.IntervalFormatStyle;
import com.ibm.norbevia.i18n.util.IntervalYM;
import org.junit.jupiter.api.Test;

import java.util.Locale;

import static com.ibm.norbevia.i18n.IntervalFormat.IntervalFormatDTType.FORMAT_AS_MILLISECONDS;
import static com.ibm.norbevia.i18n.IntervalFormat.IntervalFormatDTType.FORMAT_DTTYPE_DEFAULT;
import static org.junit.jupiter.api.Assertions.assertEquals;

class IntervalFormatTest {

	@Test
	void formatsDaysHoursMinutesAndYearsMonthsInTwoLocales() {
		IntervalFormat en = new IntervalFormat(Locale.US, IntervalFormatStyle.LONG_INTERVAL);
		// Seconds and milliseconds are hidden, so the long output ends at minutes.
		en.showSeconds(IntervalFormat.I18N_HIDE);
		en.showMilliseconds(IntervalFormat.I18N_HIDE);
		assertEquals("2 days 3 hours 1 minute", en.format(2, 3, 1, 0, 0, FORMAT_DTTYPE_DEFAULT));
		// One negative part makes the whole interval negative; 75 minutes carry into the hours.
		assertEquals("-1 day 1 hour 15 minutes", en.format(-1, 0, 75, 0, 0, FORMAT_DTTYPE_DEFAULT));
		// 0 years and 18 months normalise to 1 year and 6 months.
		assertEquals("1 year 6 months", en.format(0, 18));
		// A zero interval takes no sign even when flagged negative.
		assertEquals("0 years 0 months", en.format(new IntervalYM(true, 0, 0)));
		en.setStyle(IntervalFormatStyle.SHORT_INTERVAL);
		// After reset the short output shows seconds and milliseconds again, which the earlier
		// show calls had hidden.
		en.reset();
		assertEquals("1 02:03:04.005", en.format(1, 2, 3, 4, 5, FORMAT_DTTYPE_DEFAULT));

		IntervalFormat es = new IntervalFormat(new Locale("es", "ES"), IntervalFormatStyle.LONG_INTERVAL);
		es.showSeconds(IntervalFormat.I18N_HIDE);
		es.showMilliseconds(IntervalFormat.I18N_HIDE);
		assertEquals("2 días 3 horas 1 minuto", es.format(2, 3, 1, 0, 0, FORMAT_DTTYPE_DEFAULT));
		assertEquals("0 días 0 horas 0 minutos", es.format(0, 0, 0, 0, 0, FORMAT_DTTYPE_DEFAULT));
		assertEquals("-1 año 3 meses", es.format(-1, 3));
		es.setStyle(IntervalFormatStyle.SHORT_INTERVAL);
		es.reset();
		// The Spanish locale separates milliseconds with a comma instead of a point.
		assertEquals("1 02:03:04,005", es.format(1, 2, 3, 4, 5, FORMAT_DTTYPE_DEFAULT));
		// Both parts are negative, yet the sign appears only once, in front.
		assertEquals("-1 5", es.format(-1, -5));
	}

	@Test
	void formattersInTwoLocalesKeepTheirOwnSettingsAndWords() {
		IntervalFormat en = new IntervalFormat(Locale.US, IntervalFormatStyle.LONG_INTERVAL);
		en.showSeconds(IntervalFormat.I18N_HIDE);
		en.showMilliseconds(IntervalFormat.I18N_HIDE);
		IntervalFormat es = new IntervalFormat(new Locale("es", "ES"), IntervalFormatStyle.LONG_INTERVAL);
		// Only the Spanish formatter hides minutes; the English one still shows them, so each
		// instance keeps its own settings.
		es.showMinutes(IntervalFormat.I18N_HIDE);
		es.showSeconds(IntervalFormat.I18N_HIDE);
		es.showMilliseconds(IntervalFormat.I18N_HIDE);
		assertEquals("2 days 3 hours 1 minute", en.format(2, 3, 1, 0, 0, FORMAT_DTTYPE_DEFAULT));
		assertEquals("2 días 3 horas", es.format(2, 3, 0, 0, 0, FORMAT_DTTYPE_DEFAULT));
	}

	@Test
	void formatsTwentyFiveDaysAsMilliseconds() {
		IntervalFormat en = new IntervalFormat(Locale.US, IntervalFormatStyle.LONG_INTERVAL);
		// 25 days are 25 × 24 × 3600 × 1000 = 2,160,000,000 ms, above the int maximum of
		// 2,147,483,647, so the count has to be kept as a long.
		assertEquals("2160000000 milliseconds", en.format(25, 0, 0, 0, 0, FORMAT_AS_MILLISECONDS));
	}

	@Test
	void keepsAMillisecondCountBeyondIntRange() {
		IntervalFormat en = new IntervalFormat(Locale.US, IntervalFormatStyle.LONG_INTERVAL);
		// The long overload passes 3,000,000,000 ms through whole.
		assertEquals("3000000000 milliseconds", en.format(0L, 0L, 0L, 0L, 3000000000L, FORMAT_AS_MILLISECONDS));
	}
}
