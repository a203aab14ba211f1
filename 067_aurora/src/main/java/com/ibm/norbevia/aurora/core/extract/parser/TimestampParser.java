/*
 * Parses timestamp text into a ParseResult. It tries the ISO 8601 forms with a 'T' first, then a
 * list of localized and fixed-pattern formats that the constructor builds once for the locale. The
 * list is state kept between calls: each successful localized parse moves the matching format one
 * place toward the front, so formats that keep matching get tried sooner. When nothing matches,
 * the result keeps a null value and no decorations.
 */
package com.ibm.norbevia.aurora.core.extract.parser;

import com.ibm.norbevia.aurora.api.model.datatype.BaseDataType;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.ULocale;

import java.text.ParsePosition;
import java.util.EnumSet;

/**
 * Timestamp parser: the ISO 8601 forms with a 'T' between date and time, then the locale's date
 * and time styles together, then the locale's short date or yyyy-MM-dd followed by a 24-hour
 * time.
 */
public class TimestampParser extends DateTimeParser
{
	/**
	 * The localized formats; the parse loop reorders this array like DateParser does.
	 */
	private final DateFormat[] mLocalizedFormats;

	public TimestampParser(ULocale locale)
	{
		super(locale);

		// The array ends up with 4 date styles times 2 time styles plus 5 patterns, 13 formats in
		// all. The style pairs come first, date style in the outer loop: SHORT/SHORT,
		// SHORT/MEDIUM, MEDIUM/SHORT and so on.
		final int[] dateStyles = { DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG, DateFormat.FULL };
		final int[] timeStyles = { DateFormat.SHORT, DateFormat.MEDIUM };
		// The cast throws ClassCastException if the locale's short date format is not a
		// SimpleDateFormat. Its pattern P gives the patterns "P HH:mm:ss" and "P HH:mm".
		final String shortDatePattern = ((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT, locale)).toPattern();
		final String[] patterns = {
				shortDatePattern + " HH:mm:ss",
				shortDatePattern + " HH:mm",
				"yyyy-MM-dd HH:mm:ss",
				"yyyy-MM-dd HH:mm:ss.S",
				"yyyy-MM-dd HH:mm" };

		mLocalizedFormats = new DateFormat[dateStyles.length * timeStyles.length + patterns.length];
		int n = 0;
		for (int dateStyle : dateStyles)
		{
			for (int timeStyle : timeStyles)
			{
				mLocalizedFormats[n++] = DateFormat.getDateTimeInstance(mLocalizedCalendar, dateStyle, timeStyle, locale);
			}
		}
		for (String pattern : patterns)
		{
			DateFormat format = new SimpleDateFormat(pattern, locale);
			// Each fixed pattern gets the inherited calendar, so it parses with the same calendar
			// as the style formats.
			format.setCalendar(mLocalizedCalendar);
			mLocalizedFormats[n++] = format;
		}
	}

	@Override
	public void parse(String text, EnumSet<BaseDataType> tabooTypes, ParseResult result)
	{
		result.setValue(null);
		result.getDecorations().clear();

		// Null or empty text, or a banned TIMESTAMP type, returns with the null value set above,
		// which UberParser takes as no match.
		if (null == text || text.length() == 0)
		{
			// NOOP
		}
		else if (null != tabooTypes && tabooTypes.contains(BaseDataType.TIMESTAMP))
		{
			// NOOP
		}
		else
		{
			text = text.trim();
			ParsePosition pp = new ParsePosition(0);

			// Text without a 'T' skips the ISO attempts and goes straight to the localized
			// formats.
			if (text.indexOf('T') != -1)
			{
				if (parseISO8601Timestamp(mISO8601_YYYY_MM_DD, text, pp, result)
						|| parseISO8601Timestamp(mISO8601_YYYYMMDD, text, pp, result))
				{
					return;
				}
			}

			for (int i = 0; i < mLocalizedFormats.length; ++i)
			{
				DateFormat format = mLocalizedFormats[i];
				if (parseLocalizedTimestamp(format, text, pp, result))
				{
					// For example, a match at index 5 swaps with index 4. A match at index 0 stays
					// where it is.
					if (i > 0)
					{
						mLocalizedFormats[i] = mLocalizedFormats[i-1];
						mLocalizedFormats[i-1] = format;
					}
					return;
				}
			}
		}
	}
}
