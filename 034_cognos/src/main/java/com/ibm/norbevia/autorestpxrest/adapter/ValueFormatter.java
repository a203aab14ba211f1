package com.ibm.norbevia.autorestpxrest.adapter;

import com.ibm.norbevia.autorestphoenix.api.type.DataType;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * Writes a value as a request parameter: numbers without exponent, dates, times and timestamps in the
 * binding's pattern when it has one (e.g. "yyyyMMdd"), and in double quotes when asked.
 */
public class ValueFormatter
{
  public static String format(DataType type, Object value, String format, boolean quote)
  {
    if (value == null)
      return null;
    String text;
    // toPlainString writes 1E+3 as "1000", with no exponent.
    if (value instanceof BigDecimal)
      text = ((BigDecimal)value).toPlainString();
    else if (format != null && (type.isDate() || type.isTime() || type.isTimestamp()))
      text = formatTemporal(type, value.toString().trim(), DateTimeFormatter.ofPattern(format));
    else
      text = value.toString();
    // Backslashes are escaped before quotes so the backslash added for a quote is not doubled: a"b
    // becomes "a\"b".
    return quote ? '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"' : text;
  }

  private static String formatTemporal(DataType type, String text, DateTimeFormatter formatter)
  {
    if (type.isDate())
      return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text).format(formatter);
    if (type.isTime())
      return LocalTime.parse(text).format(formatter);
    // A blank between the date and the time becomes 'T' so the ISO parser accepts it.
    return LocalDateTime.parse(text.replace(' ', 'T')).format(formatter);
  }
}
