package com.ibm.norbevia.internal.hts.util;

import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractCommentsContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.UserPreferenceVar;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.bind.DatatypeConverter;

/**
 * Time conversions of the task service. Times are stored as milliseconds since the epoch and
 * handed out as UTC calendars; text is xs:dateTime (or xs:date).
 */
public class TimeUtils
{
	/**
	 * One shared zone object. Each call builds its own calendar, so a caller may change the
	 * calendar it gets back.
	 */
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	/**
	 * The time as a UTC calendar, or null for no time.
	 */
	public static Calendar toUTCCalendar(Long millis)
	{
		return millis == null ? null : toUTCCalendar(millis.longValue());
	}

	public static Calendar toUTCCalendar(long millis)
	{
		Calendar cal = new GregorianCalendar(UTC);
		cal.setTimeInMillis(millis);
		return cal;
	}

	/**
	 * The calendar's time in milliseconds, or the default when there is no calendar.
	 */
	public static long getDateLong(Calendar cal, long defaultValue)
	{
		return cal == null ? defaultValue : cal.getTimeInMillis();
	}

	/**
	 * Parses an xs:dateTime or xs:date; a value without a zone is read in the server's zone.
	 */
	public static Calendar getCalendar(String xsDate) throws HumanTaskServiceException
	{
		try
		{
			// A 'T' picks the dateTime parser; any other text is read as a plain date. Blanks
			// around the text are trimmed. A null text throws NullPointerException, which the
			// catch below does not convert.
			return xsDate.indexOf('T') >= 0 ? DatatypeConverter.parseDateTime(xsDate.trim())
					: DatatypeConverter.parseDate(xsDate.trim());
		}
		catch (IllegalArgumentException e)
		{
			// A parse failure becomes a general error that carries the parser's message and keeps
			// the cause.
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, new Object[] { e.getMessage() }, e);
		}
	}

	public static Date getDate(String xsDate) throws HumanTaskServiceException
	{
		return getCalendar(xsDate).getTime();
	}

	/**
	 * The calendar as xs:dateTime text, with its zone.
	 */
	public static String getXsDate(GregorianCalendar cal) throws HumanTaskServiceException
	{
		return Utils.getDataTypeFactory().newXMLGregorianCalendar(cal).toXMLFormat();
	}

	/**
	 * Sets the calendar to the start of its day.
	 */
	public static void resetHours(Calendar cal)
	{
		// HOUR_OF_DAY is used rather than HOUR so afternoon times also go to midnight. The day is
		// taken in the calendar's own zone, so a UTC calendar goes to UTC midnight.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * The time formatted (medium date and time) for the locale in the user's time zone; an absent
	 * or unknown zone id means the server's zone.
	 */
	public static String getUserTZFormattedTime(long millis, String timeZoneId, Locale locale)
	{
		// A new formatter is made for each call because DateFormat instances are not thread-safe
		// and setTimeZone changes them.
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
				locale == null ? Locale.getDefault() : locale);
		// Only a null or empty id falls back to the server's zone. An id that TimeZone does not
		// recognise gives GMT.
		format.setTimeZone(timeZoneId == null || timeZoneId.length() == 0 ? TimeZone.getDefault()
				: TimeZone.getTimeZone(timeZoneId));
		return format.format(new Date(millis));
	}

	public static String getUserTZFormattedTime(Long millis, String timeZoneId, Locale locale)
	{
		return millis == null ? null : getUserTZFormattedTime(millis.longValue(), timeZoneId, locale);
	}

	/**
	 * Formats in the time zone of the request's user preferences (timeZoneID).
	 */
	public static String getUserTZFormattedTime(Long millis, AbstractCommentsContext context, Locale locale)
	{
		String timeZoneId = null;
		// The context itself must not be null. A missing header or biBusHeader leaves the id null,
		// which means the server's zone.
		BiBusHeader header = context.getHeader() == null ? null : context.getHeader().getBiBusHeader();
		if (header != null && header.getUserPreferenceVars() != null)
		{
			// Every entry is scanned and null entries are skipped. If several entries carry the
			// time zone name, the last one wins.
			for (UserPreferenceVar var : header.getUserPreferenceVars())
			{
				if (var != null && HTSConstants.HTS_BIBUSHEADER_TIMEZONEID.equals(var.getName()))
				{
					timeZoneId = var.getValue();
				}
			}
		}
		return getUserTZFormattedTime(millis, timeZoneId, locale);
	}
}
