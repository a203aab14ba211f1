package com.ibm.norbevia.autorestpxrest.scanner;

import com.ibm.norbevia.autorestphoenix.api.type.DataType;
import com.ibm.norbevia.autorestphoenix.api.type.TypeUtils;
import com.ibm.norbevia.autorestpxrest.adapter.AdapterConstants;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Static helpers that test one string against one column type each. Every method returns null when
 * the text does not match, so callers can try them in turn and keep the first non-null result.
 */
public class TypeInferrer implements AdapterConstants{

	private static final int MIN_DECIMAL_SCALE = -6143;
	private static final int MAX_DECIMAL_SCALE = 6144;

	private static final TypeInfo guidType = new TypeInfo(DataType.GUID, 16, 0);
	private static final TypeInfo dateType = new TypeInfo(DataType.Date, 10, 0);

	public static TypeInfo inferGuid(CharSequence s) {

		return TypeUtils.isGuid(s) ? guidType : null;
	}

	public static TypeInfo inferNumber(CharSequence s) {

		// NUMBER = -?[0-9]+(.[0-9]+)?([eE][-+]?[0-9]+)?

		if (s.length() == 0)
			return null;

		int numDigits = 0;
		int numDecimals = 0;
		int expDigits = 0;
		int decimalIndex = -1;
		int expIndex = -1;
		int i = 0;

		// Initial sign
		boolean hasSign = s.charAt(0) == '-';
		if (hasSign)
			++i;

		while (i < s.length()) {
			switch (s.charAt(i)) {
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				if (expIndex != -1)
					++expDigits;
				else if (decimalIndex != -1)
					++numDecimals;
				else
					++numDigits;
				break;
			case '.':
				// No dots in exponent numbers or twice
				if (decimalIndex != -1 || expIndex != -1)
					return null;
				decimalIndex = i;
				break;
			case 'E':
			case 'e':
				// Only one Exponent please
				if (expIndex != -1)
					return null;
				expIndex = i;
				break;
			case '+':
			case '-':
				// Second sign
				if (expIndex == -1 || expIndex + 1 != i)
					return null;
				break;
			default:
				return null;
			}
			++i;
		}

		// At least 1 digit
		if (numDigits + numDecimals == 0)
			return null;

		// If exponent then at last 1 digit
		if (expIndex != -1 && expDigits == 0)
			return null;

		// If integer, determine type
		if (expIndex == -1 && decimalIndex == -1)
			return inferIntegerType(s);

		// Reject scales outside the supported range
		final BigDecimal number_bd = new BigDecimal(s.toString());
		// A scale outside this range makes the value unusable as a decimal column, so the text is
		// rejected outright rather than typed.
		if ((number_bd.scale() < MIN_DECIMAL_SCALE) || (number_bd.scale() > MAX_DECIMAL_SCALE))
			return null;

		final String number = number_bd.toPlainString();
		final int decimalPointIndex = number.indexOf('.');
		// Precision counts every digit of the plain form, including leading zeros. For example,
		// "-1.5e2" becomes "-150", which gives precision 3 and scale 0.
		final int precision = number.length() - (hasSign ? 1 : 0) - (decimalPointIndex == -1 ? 0 : 1);
		final int scale = decimalPointIndex == -1 ? 0 : number.length() - decimalPointIndex - 1;

		// Double.parseDouble accepts far more than this grammar does, and it returns Infinity
		// rather than throwing when a value is too large. Once the checks above have passed, the
		// catch is only a fallback, and most inputs are typed as Double.
		try {
			//assume double if parseable as double
			Double.parseDouble(s.toString());
			return new TypeInfo(DataType.Double, precision, scale);
		}
		catch (Exception e) {
            return new TypeInfo(DataType.Decimal, precision, scale);
		}
	}

	private static TypeInfo inferIntegerType(CharSequence s) {

		int i = 0;

		// Determine range limits for integer, bigint, and decimal
		boolean isInteger = true;
		// Values are accumulated as negatives so that MIN_VALUE can be reached. For an unsigned
		// number, the floor is MIN_VALUE + 1, which is the negation of MAX_VALUE.
		int intMinValue = Integer.MIN_VALUE + 1;
		long bigIntMinValue = Long.MIN_VALUE + 1;

		// The first digit in the string can be the negative sign
		boolean hasSign = s.charAt(0) == '-';
		if (hasSign) {
			intMinValue = Integer.MIN_VALUE;
			bigIntMinValue = Long.MIN_VALUE;
			++i;
		}

		// Convert out of range values to an upper float
		int intStopValue = intMinValue / 10;
		long bigIntStopValue = bigIntMinValue / 10L;

		int stringLength = s.length();
		long retVal = 0L;
		while (i < stringLength) {

			// Convert from ascii to digit
			int c = s.charAt(i++) - '0';

			// Identify overflow conditions for integer and bigint
			if(retVal < intStopValue) isInteger = false;
			// Once a value no longer fits in a long, the decision is final, so the method stops
			// here. The precision reported is the digit count without the sign.
			if (retVal < bigIntStopValue) return new TypeInfo(DataType.Decimal, stringLength - (hasSign ? 1 : 0), 0);

			// Convert character to negative digit for min value support
			retVal *= 10L;

			// Identify overflow conditions for integer and bigint
			if (retVal < intMinValue + c) isInteger = false;
			if (retVal < bigIntMinValue + c) return new TypeInfo(DataType.Decimal, stringLength - (hasSign ? 1 : 0), 0);

			retVal -= c;
		}

		// Value successfully fits integer or bigint range
		DataType type = isInteger ? DataType.Integer : DataType.BigInt;
		return new TypeInfo(type, stringLength - (hasSign ? 1 : 0), 0);
	}

	public static TypeInfo inferBinary(CharSequence s) {

		// B64BYTE = [a-zA-Z0-9+/]
		// B64BLOCK = [a-zA-Z0-9+/]{4}
		// BINARY_JAVA = ([a-zA-Z0-9+/]{4})* ( [a-zA-Z0-9+/]{2} ASCII_B [AEIMQUYcgkosw048] | [a-zA-Z0-9+/] ASCII_B ([AQgw] '=' | [AEIMQUYcgkosw048]) ) ?
		// BINARY = B64BLOCK* (B64BYTE ([AQgw] "==" | [AEIMQUYcgkosw048] = ) )?

		int equals = 0;
		int len = s.length();
		// Every 4 base64 characters decode to 3 bytes. Each trailing '=' then removes one byte, so
		// "QUJD" gives 3 and "QUI=" gives 2.
		int result = len / 4 * 3;

		if (len % 4 != 0 || len == 0)
			return null;

		if (s.charAt(len - 1) == '=') {
			++equals;
			--len;
			--result;
		}
		if (s.charAt(len - 1) == '=') {
			++equals;
			--len;
			--result;
		}

		int letters = 0;
		int digits = 0;
		int tokens = 0;
		for (int i = 0; i < len; ++i) {
			char c = s.charAt(i);
			if (c >= 'A' && c <= 'Z')
				++letters;
			else if (c >= 'a' && c <= 'z')
				++letters;
			else if (c >= '0' && c <= '9')
				++digits;
			else if (c == '+' || c == '/')
				++tokens;
			else
				return null;
		}

		// Strings shorter than 32 characters, not counting padding, are not treated as binary.
		// This avoids typing short words or numbers as base64.
		if (len < 32)
			return null;

		// The scale slot does not hold a real scale here. It stores the number of padding
		// characters plus the number of '+' and '/' characters.
		return new TypeInfo(DataType.Binary, result, equals + tokens);
	}

	public static TypeInfo inferDate(CharSequence s) {

		// DATE = [0-9]\{4\}[^0-9][0-9]\{2\}[^0-9][0-9]\{2\}
		// ex: 1980-06-20
		// ex: 1980 06 20
		// ex: 1980.06.09
		// 4 digits, 1 divider char, 2 digits, same divider char, 2 digits

		int c;
		int i = 0;
		int year = 0;
		int month = 0;
		int day = 0;

		// The value -2 can never equal a char, so until a separator has been seen, the month loop
		// cannot end on one.
		int dateSeparator = -2;

		while (i < s.length()) {
			c = s.charAt(i++);

			if (c >= '0' && c <= '9') {
				year = year * 10 + c - '0';
			}
			else if (c == '-' || c == ' ' || c == '.' || c == '/') {
				dateSeparator = c;
				break;
			}
			else
				return null;
		}

		while (i < s.length()) {
			c = s.charAt(i++);
			if (c >= '0' && c <= '9')
				month = month * 10 + c - '0';
			else if (c == dateSeparator)
				break;
			else
				return null;
		}

		while (i < s.length()) {
			c = s.charAt(i++);
			if (c >= '0' && c <= '9')
				day = day * 10 + c - '0';
			else
				return null;
		}

		//Handle dates where century is omitted (ex. 98-04-05)
		if(year < 100) {
			int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
			year += nextYear - nextYear % 100;
			if(year <= nextYear % 100)
				year -= 100;
		}

		if(year < 1000 || year > 9999)
			return null;

		if (month < 1 || month > 12)
			return null;

		int monthMax = 31;
		if (month == 4 || month == 6 || month == 9 || month == 11)
			monthMax = 30;
		if (month == 2) {
			monthMax = 28;
			// The leap-year rule used here is only the divisible-by-4 test, so February 29 is
			// accepted in any year that is a multiple of 4.
			if (year % 4 == 0)
				monthMax = 29;
		}

		if (day < 1 || day > monthMax)
			return null;

		return dateType;
	}

	public static TypeInfo inferTime(CharSequence s) {

		// For future implement of TIMEZONE

		// EXT_TIMEZONE = GMTOFFSET|[A-Z][a-z]([A-Z][a-z])?
		// GMTOFFSET = (+|-)\d{2}:\d{2}
		// For now, TIMEZONE = {GMTOFFSET|Z|(+|-)\d{2}}
		// Assuming that there will always be 00 minutes for timezone offset
		// ie: +20:00 will not be considered valid

		// TIME = TIMEVALUE TIMEZONE
		// TIMEVALUE = ([0-9]\{1,2\}:)?([0-9]\{1,2\}:)?([0-9]\{2\}(\.[0-9]+)?)?

		int c;
		int i = 0;
		int hour = 0;
		int minute = 0;
		int second = 0;
		int scale = 0;
		// The field variable tracks how far the parse has progressed. It reaches 5 only when hour,
		// colon, minute, colon and second each have at least one digit, in that order.
		int field = 0;

		while (i < s.length()) {
			c = s.charAt(i++);

			if (c >= '0' && c <= '9') {
				hour = hour * 10 + c - '0';
				field = 1;
			}
			else if (c == ':'){
				if(field == 1)
					field = 2;
				break;
			}
			else
				return null;
		}

		if (hour < 0 || hour > 23)
			return null;

		while (i < s.length()) {
			c = s.charAt(i++);
			if (c >= '0' && c <= '9'){
				minute = minute * 10 + c - '0';
				if(field == 2)
					field = 3;
			}
			else if (c == ':'){
				if(field == 3)
					field = 4;
				break;
			}
			else
				return null;
		}

		if (minute < 0 || minute > 59)
			return null;

		while (i < s.length()) {
			c = s.charAt(i++);
			if (c >= '0' && c <= '9') {
				second = second * 10 + c - '0';
				if(field == 4)
					field = 5;
			}
			else if (c == '.'){
				break;
			}
			else if (c == '+' || c == '-' || c == 'Z'){
				--i;
				break;
			}
			else
				return null;
		}

		if (second < 0 || second > 59)
			return null;

		while (i < s.length()) {
			c = s.charAt(i++);
			if (c >= '0' && c <= '9') {
				++scale;
			}
			else if(c == '+' || c == '-' || c == 'Z'){
				// A zone marker ends the scan right away, so the rest of the text is not checked,
				// and the field count is not required to reach 5.
				return new TypeInfo(DataType.TimeWithTimeZone, s.length(), scale);
			}
			else if(c == ' ' && i < s.length()){
				//a whitespace may split the time and the timezone so check next character
				char c2 = s.charAt(i);
				if(c2 == '+' || c2 == '-' || c2 == 'Z')
					return new TypeInfo(DataType.TimeWithTimeZone, s.length(), scale);
				else
					return null;
			}
			else
				return null;
		}

		// Must have at least 5 fields to be valid
		if(field < 5)
			return null;

		return new TypeInfo(DataType.Time, s.length(), scale);
	}

	public static TypeInfo inferTimestamp(CharSequence s, ScanOptions options) {

		// TIMEZONE = {GMTOFFSET|Z|(+|-)\d{2}}
		// TIMESTAMP = DATE[T ]TIME TIMEZONE

		// DATETIME = [0-9]\{4\}[^0-9][0-9]\{2\}[^0-9][0-9]\{2\}[T ][0-9]\{2\}:[0-9]\{2\}:?[0-9]\{0,2\}([.][0-9]+[+- ][0-9]{2}(:[0-9]{2})?Z?)?

		int year = 0, month = 0, day = 0, hour = 0, minute = 0, second = 0, scale = 0, i = 0;
		// Fields are parsed in a fixed order of year, month, day, hour, minute and then optional
		// seconds and fraction. Each field is checked against its range as soon as it has been
		// read.
		int l = s.length();

		// YEAR
		for(; i < l && s.charAt(i) >= '0' && s.charAt(i) <= '9'; ++i)
			year = year * 10 + s.charAt(i) - '0';
		if(i == l)
			return null;
		if(!(s.charAt(i) == '-' || s.charAt(i) == '/'))
			return null;
		if(year < 1000 || year > 9999)
			return null;

		++i;

		// MONTH
		for(; i < l && s.charAt(i) >= '0' && s.charAt(i) <= '9'; ++i)
			month = month * 10 + s.charAt(i) - '0';
		if(i == l)
			return null;
		if(!(s.charAt(i) == '-' || s.charAt(i) == '/'))
			return null;

		if(month == 0 || month > 12)
			return null;

		++i;

		// DAY
		for(; i < l && s.charAt(i) >= '0' && s.charAt(i) <= '9'; ++i)
			day = day * 10 + s.charAt(i) - '0';
		if(i == l)
			return null;
		if(!(s.charAt(i) == 'T' || s.charAt(i) == ' '))
			return null;

		// Day can be up to 31 or up to 30 or up to 28 if feb (up to 29 if feb & leap year)
		int day_max = 31;
		if(month == 4 || month == 6 || month == 9 || month == 11)
			day_max = 30;
		if(month == 2){
			day_max = 28;
			if(year % 4 == 0) day_max = 29;
		}

		if(day == 0 || day > day_max)
			return null;

		++i;

		// HOUR
		for(; i < l && s.charAt(i) >= '0' && s.charAt(i) <= '9'; ++i)
			hour = hour * 10 + s.charAt(i) - '0';
		if(i == l)
			return null;
		if(s.charAt(i) != ':')
			return null;
		if(hour > 23)
			return null;

		// MINUTE
		int i2 = i; ++i;
		for(; i < l && s.charAt(i) >= '0' && s.charAt(i) <= '9'; ++i)
			minute = minute * 10 + s.charAt(i) - '0';
		if(minute > 59)
			return null;
		// If i2 equals i, the minute field had no digits.
		if(i2 == i)
			return null;

		// SECOND
		if(i < l && s.charAt(i) == ':'){
			// If seconds exist, there must be at least one digit
			i2 = ++i;
			for(; i < l && s.charAt(i) >= '0' && s.charAt(i) <= '9'; ++i)
				second = second * 10 + s.charAt(i) - '0';
			if(i2 == i)
				return null;

			if(i < l && s.charAt(i) == '.'){
				++i;
				for(; i < l && s.charAt(i) >= '0' && s.charAt(i) <= '9'; ++i)
					++scale;
				if(scale == 0)
					return null;
			}
		}
		if(second > 59)
			return null;

		// TIMEZONE
		boolean hasTimeZone = false;
		if(i < l && s.charAt(i) == ' ')
			++i;
		// Any text left after the time is taken to be a time zone, and its content is not
		// validated. The zone type is used only when the scan options are time-zone aware.
		if(i < l)
			hasTimeZone = true;

		return new TypeInfo(hasTimeZone && options.timeZoneAware ? DataType.TimestampWithTimeZone : DataType.Timestamp, s.length(), scale);
	}
}
