package com.norbevia.c8HelperLibs.date;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Pass a Date/Time to the CTOR and then you can ask the instance about interesting aspects of the date/time.
 * 
 */
public class DateInformationTool
{
  // common
  private final Log _logger = LogFactory.getLog(DateInformationTool.class);
  /**
   * Read once at construction, so a later change to the log level is not seen by this instance.
   */
  private final boolean _isDebug =_logger.isDebugEnabled();

  // ctor fields
  private final Date _datetime;
  private final GregorianCalendar  _calendar;

  // fields initialised on demand
  private int _monthId = -1;
  /**
   * -1 means "not computed yet" for every int and long cache here. Calendar fields are never
   * negative, so a check of < 0 is enough.
   */
  private int _dateId = -1;
  private long _minutesId = -1;
  private int _minutesIdPart = -1;
  private long _secondsId = -1;
  private int _secondsIdPart = -1;

  private int _millisecond = -1;
  private int _second = -1;
  private int _minute = -1;
  private int _hour = -1;
  private int _hourOfDay = -1;
  private int _dayOfWeek = -1;
  private int _dayOfMonth = -1;
  private int _dayOfYear = -1;
  private int _month = -1;
  private int _weekOfMonth = -1;
  private int _weekOfYear = -1;
  private int _year = -1;
  
  /**
   * null means "not computed yet". A format that returns null is simply computed again on the next
   * call.
   */
  private String _dateHHMM = null;
  private String _dateYYYYMMDDHHMM = null;
  private String _dateYYYYMMDDHHMMSS = null;
  private String _dateYYYYMMDD = null;
  private String _dayText = null;
  private String _weekText = null;
  private String _monthText = null;

  /**
   * If the datetime is null we won't be able to do anything!
   * @param datetime
   * @throws Exception if datetime is null
   */
  public DateInformationTool(final Date datetime) throws Exception
  {
    // Every getter derives from _datetime and _calendar, so null is rejected before either is set.
    if (datetime == null)
    {
      final String exMsg = "Cannot init with null datetime";
      throw new Exception(exMsg);
    }
    
    _datetime = datetime;
    
    // Uses the JVM default time zone and locale. Hour, day and week values, and the week numbering
    // rules, all follow them.
    _calendar = new GregorianCalendar();
    _calendar.setTime(datetime);

    if (_isDebug)
      _logger.debug("DateInformationTool initialised with date: " + datetime);
  }
  
  @Override
  public String toString()
  {
    return "DateInformationTool: " + _datetime;
  }
  
  /**
   * @return original date object originally passed in to CTOR
   */
  public Date getDate()
  {
    return _datetime;
  }
  
  /**
   * @return calendar (object) set with original date passed in to CTOR
   */
  public Calendar getCalendar()
  {
    // This is the instance's own calendar. Changing it affects only fields that have not been
    // cached yet.
    return _calendar;
  }
  
  /**
   * @return timestamp version of original date passed in to CTOR
   */
  public Timestamp getTimestamp()
  {
    // A new Timestamp is built from the stored millis on every call.
    return new Timestamp(_datetime.getTime());
  }
  
  /**
   * @param format - see SimpleDateFormat, but can be empty fragment, it doesn't have to be a complete date format!
   * @return null if the format is empty or native DateFormat.format fails
   */
  public String dateSimpleFormat(final String format)
  {

    if ((format == null) || (format.length() == 0))
    {
      _logger.error("Bad (empty) format");
      return null;
    }
    
    try
    {
      // A new SimpleDateFormat is built on each call, with the default locale and zone. An invalid
      // pattern throws IllegalArgumentException, which is caught below.
      final SimpleDateFormat dateFormat = new SimpleDateFormat(format);
      final String dateText = dateFormat.format(_datetime);
      return dateText;
    }
    catch(Exception e)
    {
      _logger.error("Call to dateSimpleFormat passed bad date format: " + format, e);
    }
    
    return null;
  }

  /**
   * 
   * @return "HH:mm"
   */
  public String getDateHHMM()
  {
    if (_dateHHMM == null)
    {
      _dateHHMM = dateSimpleFormat("HH:mm");
    }
    return _dateHHMM;
  }

  /**
   * @return yyyymmdd rep as an int
   */
  public int getDateId()
  {
    if (_dateId < 0)
    {
      // Year 2000, month 1, day 5 gives 20000105. Month and day each take two decimal digits.
      _dateId = getYear() * 10000 + getMonth() * 100 + getDayOfMonth();
    }
    return _dateId;
  }

  /**
   * 
   * @return "yyyy-MM-dd"
   */
  public String getDateYYYYMMDD()
  {
    if (_dateYYYYMMDD == null)
    {
      _dateYYYYMMDD = dateSimpleFormat("yyyy-MM-dd");
    }
    return _dateYYYYMMDD;
  }
  
  /**
   * 
   * @return "yyyy-MM-dd HH:mm"
   * @see dateSimpleFormat
   */
  public String getDateYYYYMMDDHHMM()
  {
    if (_dateYYYYMMDDHHMM == null)
    {
      _dateYYYYMMDDHHMM = dateSimpleFormat("yyyy-MM-dd HH:mm");
    }
    return _dateYYYYMMDDHHMM;
  }
  
  /**
   * 
   * @return "yyyy-MM-dd HH:mm:ss"
   * @see dateSimpleFormat
   */
  public String getDateYYYYMMDDHHMMSS()
  {
    if (_dateYYYYMMDDHHMMSS == null)
    {
      _dateYYYYMMDDHHMMSS = dateSimpleFormat("yyyy-MM-dd HH:mm:ss");
    }
    return _dateYYYYMMDDHHMMSS;
  }
  
  /**
   * 
   * @return day as number
   * @see getDayOfWeek
   */
  public int getDayOfMonth()
  {
    if (_dayOfMonth < 0)
    {
      _dayOfMonth = _calendar.get(Calendar.DAY_OF_MONTH);
    }
    return _dayOfMonth;
  }
  
  /**
   * 
   * @return DAY_OF_WEEK (1 = sunday, 2 = monday )
   * @see getDayText
   */
  public int getDayOfWeek()
  {
    if (_dayOfWeek < 0)
    {
      // Calendar numbers days 1..7 with Sunday = 1 whatever the locale, which the switch in
      // getDayText relies on.
      _dayOfWeek = _calendar.get(Calendar.DAY_OF_WEEK);
    }
    return _dayOfWeek;
  }
  
  /**
   * 
   * @return DAY_OF_YEAR 1..366
   */
  public int getDayOfYear()
  {
    if (_dayOfYear < 0)
    {
      _dayOfYear = _calendar.get(Calendar.DAY_OF_YEAR);
    }
    return _dayOfYear;
  }

  /**
   * 
   * @return Sunday .. Saturday
   * @see getDayOfWeek
   */
  public String getDayText()
  {
    if (_dayText == null)
    {
      switch (getDayOfWeek()) {
      case 1:  _dayText = "Sunday"; break;
      case 2:  _dayText = "Monday"; break;
      case 3:  _dayText = "Tuesday"; break;
      case 4:  _dayText = "Wednesday"; break;
      case 5:  _dayText = "Thursday"; break;
      case 6:  _dayText = "Friday"; break;
      case 7:  _dayText = "Saturday"; break;
      }
    }
    return _dayText;
  }
  
  /**
   * NB: Not 00..23
   * @return HOUR
   */
  public int getHour12()
  {
    if (_hour < 0)
    {
      // Calendar.HOUR runs 0..11, so both noon and midnight give 0.
      _hour = _calendar.get(Calendar.HOUR);
    }
    return _hour;
  }
  
  /**
   * 
   * @return "24 hour time", ie 00 .. 23
   */
  public int getHour24()
  {
    if (_hourOfDay < 0)
    {
      _hourOfDay = _calendar.get(Calendar.HOUR_OF_DAY);
    }
    return _hourOfDay;
  }
  
  /**
   * 
   * @return MILLISECOND
   */
  public int getMillisecond()
  {
    if (_millisecond < 0)
    {
      _millisecond = _calendar.get(Calendar.MILLISECOND);
    }
    return _millisecond;
  }
  
  /**
   * 
   * @return MINUTE
   */
  public int getMinute()
  {
    if (_minute < 0)
    {
      _minute = _calendar.get(Calendar.MINUTE);
    }
    return _minute;
  }
  
  /**
   * 
   * @return 1+MONTH, 1 = january.. 12 = december
   */
  public int getMonth()
  {
    if (_month < 0)
    {
      // Calendar.MONTH is zero-based. Adding 1 gives 1..12, and getMonthText subtracts it again.
      _month = _calendar.get(Calendar.MONTH) + 1;
    }
    return _month;
  }

  /**
   * @return yyyymm rep as an int
   */
  public int getMonthId()
  {
    if (_monthId < 0)
    {
      _monthId = getYear() * 100 + getMonth();
    }
    return _monthId;
  }

  /**
   * 
   * @return January .. December
   * @see getMonth
   */
  public String getMonthText()
  {
    if (_monthText == null)
    {
      switch (getMonth() - 1) {
      case 0:  _monthText = "January"; break;
      case 1:  _monthText = "February"; break;
      case 2:  _monthText = "March"; break;
      case 3:  _monthText = "April"; break;
      case 4:  _monthText = "May"; break;
      case 5:  _monthText = "June"; break;
      case 6:  _monthText = "July"; break;
      case 7:  _monthText = "August"; break;
      case 8:  _monthText = "September"; break;
      case 9:  _monthText = "October"; break;
      case 10: _monthText = "November"; break;
      case 11: _monthText = "December"; break;
      }
    }
    return _monthText;
  }

  /**
   * 
   * @return SECOND
   */
  public int getSecond()
  {
    if (_second < 0)
    {
      _second = _calendar.get(Calendar.SECOND);
    }
    return _second;
  }
  
  /**
   * @return yyyymmddhhmm rep as a long
   */
  public long getMinutesId()
  {
    if (_minutesId < 0)
    {
      // The cast is needed because year * 10^8 overflows int (2000 * 100000000 = 2e11). The
      // remaining terms fit in int, since at most 12 * 1000000 = 12000000. 13:05 on day 5 of month
      // 1 in year 2000 gives 200001051305.
      _minutesId = ((long)getYear() * 100000000) + (getMonth() * 1000000) + (getDayOfMonth() * 10000) + (getHour24() * 100) + getMinute();
    }
    return _minutesId;
  }
  
  /**
   * @return hhmm rep as an int
   */
  public int getMinutesIdPart()
  {
    if (_minutesIdPart < 0)
    {
      // 13:05 gives 1305. Leading zeros are lost, so 00:05 gives 5.
      _minutesIdPart = (getHour24() * 100) + getMinute();
    }
    return _minutesIdPart;
  }
  
  /**
   * @return yyyymmddhhmmss rep as a long
   */
  public long getSecondsId()
  {
    if (_secondsId < 0)
    {
      // Every term is widened to long, and year is multiplied by a long literal, because 10^10
      // does not fit in int.
      _secondsId = ((long)getYear() * 10000000000L) + ((long)getMonth() * 100000000) + ((long)getDayOfMonth() * 1000000) + ((long)getHour24() * 10000) + ((long)getMinute() * 100) + getSecond();
    }
    return _secondsId;
  }
  
  /**
   * @return hhmmss rep as an int
   */
  public int getSecondsIdPart()
  {
    if (_secondsIdPart < 0)
    {
      // 13:05:09 gives 130509. 00:00:09 gives 9.
      _secondsIdPart = (getHour24() * 10000) + (getMinute() * 100) + getSecond();
    }
    return _secondsIdPart;
  }
  
  /**
   * 
   * @return WEEK_OF_MONTH
   */
  public int getWeekOfMonth()
  {
    if (_weekOfMonth < 0)
    {
      // Depends on the default locale's first day of week and minimal days in the first week.
      _weekOfMonth = _calendar.get(Calendar.WEEK_OF_MONTH);
    }
    return _weekOfMonth;
  }
  
  /**
   * 
   * @return WEEK_OF_YEAR 1..53
   */
  public int getWeekOfYear()
  {
    if (_weekOfYear < 0)
    {
      // Locale dependent. The last days of December can fall in week 1 of the next year.
      _weekOfYear = _calendar.get(Calendar.WEEK_OF_YEAR);
    }
    return _weekOfYear;
  }

  /**
   * 
   * @return "Week 01"
   * @see getWeekOfYear
   */
  public String getWeekText()
  {
    if (_weekText == null)
    {
      StringBuffer sb = new StringBuffer();
      sb.append("Week ");
      // Adding 100 and dropping the first digit zero-pads to two digits: week 7 becomes "107",
      // then "07". This holds while the week is at most 99.
      sb.append(String.valueOf(100+getWeekOfYear()).substring(1));
      _weekText = sb.toString();
    }
    return _weekText;
  }

  /**
   * 
   * @return YEAR
   */
  public int getYear()
  {
    if (_year < 0)
    {
      _year = _calendar.get(Calendar.YEAR);
    }
    return _year;
  }

}
