package com.ibm.wa.webclient.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.NullArgumentException;

/**
 * <P>
 * A utility class for parsing HTTP/1.0 and HTTP/1.1 dates.
 * 
 * From RFC 2616:
 * 
 * <blockquote>The first format is preferred as an Internet standard and
 * represents a fixed-length subset of that defined by RFC 1123 [8] (an update
 * to RFC 822 [9]). The second format is in common use, but is based on the
 * obsolete RFC 850 [12] date format and lacks a four-digit year. HTTP/1.1
 * clients and servers that parse the date value MUST accept all three formats
 * (for compatibility with HTTP/1.0), though they MUST only generate the RFC 1123
 * format for representing HTTP-date values in header fields. See section 19.3
 * for further information.
 * 
 * <p>
 * Note: Recipients of date values are encouraged to be robust in accepting date
 * values that may have been sent by non-HTTP applications, as is sometimes the
 * case when retrieving or posting messages via proxies/gateways to SMTP or NNTP.
 * 
 * see RFC 2616 Section 3.3.1
 * 
 */
public class HttpDateParser {

	/**
	 * All three formats parse in GMT and non-leniently, so out-of-range fields fail instead of
	 * rolling over.
	 */
	private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

	/**
	 * SimpleDateFormat is not thread safe, so an instance of this parser must not be shared across
	 * threads.
	 */
	private final SimpleDateFormat mRfc822Format;
	private final SimpleDateFormat mRfc850Format;
	private final SimpleDateFormat mAnsiICFormat;

	public HttpDateParser() {
		super();

		mRfc822Format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ZZZ", Locale.US);
		mRfc850Format = new SimpleDateFormat("EEEE, dd-MMM-yy HH:mm:ss ZZZ", Locale.US);
		// asctime style, as in "Sun Nov 6 08:49:37 1994". A single "d" also accepts a space-padded
		// day.
		mAnsiICFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US);

		mRfc822Format.getCalendar().setTimeZone(GMT);
		mRfc822Format.setLenient(false);
		mRfc850Format.getCalendar().setTimeZone(GMT);
		mRfc850Format.setLenient(false);
		mAnsiICFormat.getCalendar().setTimeZone(GMT);
		mAnsiICFormat.setLenient(false);
	}

	public Date parse(String text) throws ParseException {

		if (null == text)
			throw new NullArgumentException("text");

		if (text.isEmpty())
			throw new IllegalArgumentException("Text was empty");

		// One ParsePosition is reused, so it is reset before each fallback attempt. A stale error
		// index would make a later format look failed.
		ParsePosition ppos = new ParsePosition(0);

		Date d = mRfc822Format.parse(text, ppos);

		// Parsing may stop before the end of the text, so trailing characters after a valid date
		// are accepted.
		if (null != d && ppos.getErrorIndex() == -1) {
			return d;
		}

		ppos.setIndex(0);
		ppos.setErrorIndex(-1);
		d = mRfc850Format.parse(text, ppos);
		if (null != d && ppos.getErrorIndex() == -1) {
			return d;
		}

		ppos.setIndex(0);
		ppos.setErrorIndex(-1);
		d = mAnsiICFormat.parse(text, ppos);
		if (null != d && ppos.getErrorIndex() == -1) {
			return d;
		}

		// The formats are tried in order: RFC 1123, then RFC 850, then asctime. The first success
		// wins.
		throw new ParseException("Failed to parse HTTP-date", -1);
	}
}
