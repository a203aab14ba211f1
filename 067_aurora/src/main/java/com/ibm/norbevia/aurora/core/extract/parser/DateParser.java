/*
 * Parses date text into a date result. Based on the trimmed length, it first tries a few ISO 8601
 * layouts supplied by DateTimeParser, then seven locale-based formats in order, and stops at the
 * first one that succeeds. A locale format that succeeds moves one place earlier in the list.
 * Because parse changes this order, the order depends on the samples this instance has already
 * seen.
 */
package com.ibm.norbevia.aurora.core.extract.parser;

import com.ibm.norbevia.aurora.api.model.datatype.BaseDataType;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.ULocale;

import java.text.ParsePosition;
import java.util.EnumSet;

public class DateParser extends DateTimeParser
{
	/**
	 * The first four slots hold the locale's SHORT, MEDIUM, LONG and FULL date styles; the last
	 * three hold fixed patterns. All seven share mLocalizedCalendar.
	 */
	private final DateFormat[] mLocalizedFormats = new DateFormat[7];
	
	
	/* trigger static initialization */
	static
	{
		DateParser p = new DateParser(ULocale.US);
		// The sample is ten characters long, so class loading runs through the length-10 ISO
		// branch.
		p.parse("2000-01-01", new ParseResult());
	}


	public DateParser(ULocale locale)
	{
		super(locale);

		mLocalizedFormats[0] = DateFormat.getDateInstance(mLocalizedCalendar, DateFormat.SHORT, locale);
		mLocalizedFormats[1] = DateFormat.getDateInstance(mLocalizedCalendar, DateFormat.MEDIUM, locale);
		mLocalizedFormats[2] = DateFormat.getDateInstance(mLocalizedCalendar, DateFormat.LONG, locale);
		mLocalizedFormats[3] = DateFormat.getDateInstance(mLocalizedCalendar, DateFormat.FULL, locale);
		mLocalizedFormats[4] = new SimpleDateFormat("dd-MM-yy", locale);
		// The fixed patterns are given the shared calendar so they read dates the same way as the
		// style formats.
		mLocalizedFormats[4].setCalendar(mLocalizedCalendar);
		mLocalizedFormats[5] = new SimpleDateFormat("dd-MMM-yy", locale);
		mLocalizedFormats[5].setCalendar(mLocalizedCalendar);
		mLocalizedFormats[6] = new SimpleDateFormat("dd/MM/yy", locale);
		mLocalizedFormats[6].setCalendar(mLocalizedCalendar);
	}


	@Override
	public void parse(String text, EnumSet<BaseDataType> tabooTypes, ParseResult result)
	{
		result.setValue(null);
		result.getDecorations().clear();

		if (null == text || text.length() == 0)
		{
			// NOOP
		}
		else if (null != tabooTypes && tabooTypes.contains(BaseDataType.DATE))
		{
			// NOOP
		}
		else
		{
			text = text.trim();
			ParsePosition pp = new ParsePosition(0);

			// Only lengths 7, 8 and 10 try ISO forms. For example, "2000-01" has 7 characters and
			// first tries mISO8601_YYYY_MM, then mISO8601_YYYYWww.
			if (text.length() == 7)
			{
				if (parseISO8601Date(mISO8601_YYYY_MM, text, pp, result))
				{
					return;
				}
				else if (parseISO8601Date(mISO8601_YYYYWww, text, pp, result))
				{
					return;
				}
			}
			else if (text.length() == 8)
			{
				if (parseISO8601Date(mISO8601_YYYY_DDD, text, pp, result))
				{
					return;
				}
				else if (parseISO8601Date(mISO8601_YYYY_Www, text, pp, result))
				{
					return;
				}
				else if (parseISO8601Date(mISO8601_YYYYWwwD, text, pp, result))
				{
					return;
				}
			}
			else if (text.length() == 10)
			{
				if (parseISO8601Date(mISO8601_YYYY_MM_DD, text, pp, result))
				{
					return;
				}
				else if (parseISO8601Date(mISO8601_YYYY_Www_D, text, pp, result))
				{
					return;
				}
			}

			// Text of any other length, or text no ISO form accepts, falls through to the locale
			// formats.
			for (int i = 0; i < mLocalizedFormats.length; ++i)
			{
				DateFormat format = mLocalizedFormats[i];
				if (parseLocalizedDate(format, text, pp, result))
				{
					// This is a speculation that date parsing strategies
					// that worked previously, and for many samples, will work again.
					if (i > 0)
					{
						// The winner swaps places with the one before it. A format at index 4 that
						// succeeds moves to index 3, so repeated successes move it up one slot
						// each time until it is at index 0.
						mLocalizedFormats[i] = mLocalizedFormats[i-1];
						mLocalizedFormats[i-1] = format;
					}
					
					return;
				}
			}
		}
	}
}
