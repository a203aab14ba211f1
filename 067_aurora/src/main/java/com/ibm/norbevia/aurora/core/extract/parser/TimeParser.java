package com.ibm.norbevia.aurora.core.extract.parser;

import com.ibm.norbevia.aurora.api.model.datatype.BaseDataType;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.util.ULocale;

import java.text.ParsePosition;
import java.util.EnumSet;

/**
 * Time parser: the ISO 8601 extended forms (HH:mm, HH:mm:ss, HH:mm:ss.S, with an optional Z or
 * offset), then the locale's SHORT to FULL time styles.
 */
public class TimeParser extends DateTimeParser
{
	/**
	 * The locale's SHORT to FULL styles; the parse loop reorders this array like DateParser does.
	 */
	private final DateFormat[] mLocalizedFormats = new DateFormat[4];

	public TimeParser(ULocale locale)
	{
		super(locale);

		mLocalizedFormats[0] = DateFormat.getTimeInstance(mLocalizedCalendar, DateFormat.SHORT, locale);
		mLocalizedFormats[1] = DateFormat.getTimeInstance(mLocalizedCalendar, DateFormat.MEDIUM, locale);
		mLocalizedFormats[2] = DateFormat.getTimeInstance(mLocalizedCalendar, DateFormat.LONG, locale);
		mLocalizedFormats[3] = DateFormat.getTimeInstance(mLocalizedCalendar, DateFormat.FULL, locale);
	}

	@Override
	public void parse(String text, EnumSet<BaseDataType> tabooTypes, ParseResult result)
	{
		// The result is cleared first, so empty or taboo input leaves a null value with no
		// decorations.
		result.setValue(null);
		result.getDecorations().clear();

		if (null == text || text.length() == 0)
		{
			// NOOP
		}
		else if (null != tabooTypes && tabooTypes.contains(BaseDataType.TIME))
		{
			// NOOP
		}
		else
		{
			// The emptiness test runs before trimming, so whitespace-only text reaches the parsers
			// as "".
			text = text.trim();
			ParsePosition pp = new ParsePosition(0);

			// Only the extended forms, which need a ':', so a plain number is never taken for a
			// time.
			if (text.indexOf(':') != -1)
			{
				// The shortest form is tried first: HH:mm, then with seconds, then with fractional
				// seconds.
				if (parseISO8601Time(mISO8601_HH_mm_Extended, text, pp, result)
						|| parseISO8601Time(mISO8601_HH_mm_ss_Extended, text, pp, result)
						|| parseISO8601Time(mISO8601_HH_mm_ss_S_Extended, text, pp, result))
				{
					return;
				}
			}

			for (int i = 0; i < mLocalizedFormats.length; ++i)
			{
				DateFormat format = mLocalizedFormats[i];
				if (parseLocalizedTime(format, text, pp, result))
				{
					// A matching format swaps one place toward the front, so a match at index 3
					// moves to 2. Formats that keep matching drift to index 0 and are tried first.
					// The order therefore depends on earlier input.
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
