/*
 * Parses text into date, time and timestamp values for subclasses, using fixed ISO 8601 patterns
 * or formats the caller supplies. All ISO patterns write into one shared non-lenient calendar, and
 * the localized methods use a second one. Each parse clears the fields it needs, runs parseFormat,
 * and on success builds the value from that calendar into the ParseResult when one is given.
 * Timestamps parse the date into the calendar first and then the time into the same calendar, so
 * both parts combine. Parses on one instance must not overlap, since they share these calendars.
 */
package com.ibm.norbevia.aurora.core.extract.parser;

import com.ibm.norbevia.aurora.api.model.value.DateTimeValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;

import java.text.ParsePosition;
import java.util.Locale;

/**
 * Only the two-argument parse is defined here; the overload with taboo types is left to
 * subclasses.
 */
public abstract class DateTimeParser implements ITextParser
{
  //ISO 8601
  
  protected final Calendar mISO8601Calendar = DateTimeValue.getISO8601Calendar();
  /**
   * Built in the constructor from the given locale and used only by the three parseLocalized
   * methods.
   */
  protected final Calendar mLocalizedCalendar;
  
  //Date
  protected final DateFormat mISO8601_YYYY_MM;
  protected final DateFormat mISO8601_YYYYMMDD;
  protected final DateFormat mISO8601_YYYY_MM_DD; //2009-07-21
  //ordinal date
  protected final DateFormat mISO8601_YYYY_DDD;
  protected final DateFormat mISO8601_YYYYDDD;
  //week date
  protected final DateFormat mISO8601_YYYY_Www;
  /**
   * YYYY is the week-based year and ww the week of year, so the week numbering follows the
   * first-day-of-week settings of the ISO calendar.
   */
  protected final DateFormat mISO8601_YYYYWww;
  protected final DateFormat mISO8601_YYYY_Www_D;
  protected final DateFormat mISO8601_YYYYWwwD;
  
  //Time
  protected final DateFormat mISO8601_HH_mm;
  protected final DateFormat mISO8601_HH_mm_ss;
  protected final DateFormat mISO8601_HH_mm_ss_S;
  protected final DateFormat mISO8601_HH_mm_Extended; //14:27
  protected final DateFormat mISO8601_HH_mm_ss_Extended;
  protected final DateFormat mISO8601_HH_mm_ss_S_Extended;
  
  
  
  public DateTimeParser(ULocale locale)
  {
    // With leniency off, a field out of range, such as month 13 or day 30 in February, makes
    // getTimeInMillis throw; parseFormat catches this to reject the text.
    mISO8601Calendar.setLenient(false);
    
    //Date
    mISO8601_YYYY_MM = new SimpleDateFormat("yyyy-MM",Locale.US); //$NON-NLS-1$
    mISO8601_YYYY_MM.setCalendar(mISO8601Calendar);
    
    mISO8601_YYYYMMDD = new SimpleDateFormat("yyyyMMdd",Locale.US); //$NON-NLS-1$
    mISO8601_YYYYMMDD.setCalendar(mISO8601Calendar);

    mISO8601_YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd",Locale.US); //$NON-NLS-1$
    mISO8601_YYYY_MM_DD.setCalendar(mISO8601Calendar);
    
    mISO8601_YYYY_DDD = new SimpleDateFormat("yyyy-DDD",Locale.US); //$NON-NLS-1$
    mISO8601_YYYY_DDD.setCalendar(mISO8601Calendar);

    mISO8601_YYYYDDD = new SimpleDateFormat("yyyyDDD",Locale.US); //$NON-NLS-1$
    mISO8601_YYYYDDD.setCalendar(mISO8601Calendar);
    
    mISO8601_YYYY_Www = new SimpleDateFormat("YYYY-'W'ww",Locale.US); //$NON-NLS-1$
    mISO8601_YYYY_Www.setCalendar(mISO8601Calendar);

    mISO8601_YYYYWww = new SimpleDateFormat("YYYY'W'ww",Locale.US); //$NON-NLS-1$
    mISO8601_YYYYWww.setCalendar(mISO8601Calendar);

    mISO8601_YYYY_Www_D = new SimpleDateFormat("YYYY-'W'ww-e",Locale.US); //$NON-NLS-1$
    mISO8601_YYYY_Www_D.setCalendar(mISO8601Calendar);

    mISO8601_YYYYWwwD = new SimpleDateFormat("YYYY'W'wwe",Locale.US); //$NON-NLS-1$
    mISO8601_YYYYWwwD.setCalendar(mISO8601Calendar);

    
    //Time
    mISO8601_HH_mm = new SimpleDateFormat("HHmm",Locale.US); //$NON-NLS-1$
    mISO8601_HH_mm.setCalendar(mISO8601Calendar);

    mISO8601_HH_mm_ss = new SimpleDateFormat("HHmmss",Locale.US); //$NON-NLS-1$
    mISO8601_HH_mm_ss.setCalendar(mISO8601Calendar);

    mISO8601_HH_mm_ss_S = new SimpleDateFormat("HHmmssS",Locale.US); //$NON-NLS-1$
    mISO8601_HH_mm_ss_S.setCalendar(mISO8601Calendar);

    mISO8601_HH_mm_Extended = new SimpleDateFormat("HH:mm",Locale.US); //$NON-NLS-1$
    mISO8601_HH_mm_Extended.setCalendar(mISO8601Calendar);

    mISO8601_HH_mm_ss_Extended = new SimpleDateFormat("HH:mm:ss",Locale.US); //$NON-NLS-1$
    mISO8601_HH_mm_ss_Extended.setCalendar(mISO8601Calendar);

    mISO8601_HH_mm_ss_S_Extended = new SimpleDateFormat("HH:mm:ss.S",Locale.US); //$NON-NLS-1$
    mISO8601_HH_mm_ss_S_Extended.setCalendar(mISO8601Calendar);

    //Localized
    mLocalizedCalendar = Calendar.getInstance(locale);
    mLocalizedCalendar.setLenient(false);
  }
  
  /**
   * Passes a null taboo set, so subclasses apply no type restriction on this path.
   */
  public final void parse(final String text, final ParseResult result)
  {
    parse(text,null,result);
  }
  
  /**
   * Splits at the first 'T', parses the date part with dateFormat, then tries six time patterns in
   * order and takes the first full match. For example, "2009-07-21T14:27Z" with yyyy-MM-dd gives
   * "14:27Z"; HHmm fails on the colon, and HH:mm matches "14:27" with UTC. parseISO8601Time gets a
   * null result and sets only time fields, so the timestamp is built here from the combined
   * calendar.
   */
  protected final boolean parseISO8601Timestamp(DateFormat dateFormat, String text, final ParsePosition pp, final ParseResult result)
  {
    text = text.trim();
    int tpos = text.indexOf('T');
    if (tpos == -1)
      return false; //no T delimiter
    String dateStr = text.substring(0, tpos);
    String timeStr = text.substring(tpos+1);
    
    // A full clear stops fields from an earlier parse leaking into this timestamp; the time step
    // later clears only time fields, so the date set next survives.
    mISO8601Calendar.clear();
    mISO8601Calendar.setTimeZone(DateTimeValue.TIMEZONE_DEFAULT);
    
    //first try date part: fail if fail
    if(!parseFormat(mISO8601Calendar,dateFormat,dateStr,pp))
      return false;
    
    //try time parts:
    if(this.parseISO8601Time(mISO8601_HH_mm, timeStr, pp, null)) { result.setValue(ValueFactory.createTimestamp(mISO8601Calendar));return true;};
    if(this.parseISO8601Time(mISO8601_HH_mm_Extended, timeStr, pp, null)) { result.setValue(ValueFactory.createTimestamp(mISO8601Calendar));return true;};
    if(this.parseISO8601Time(mISO8601_HH_mm_ss, timeStr, pp, null)) { result.setValue(ValueFactory.createTimestamp(mISO8601Calendar));return true;};
    if(this.parseISO8601Time(mISO8601_HH_mm_ss_Extended, timeStr, pp, null)) { result.setValue(ValueFactory.createTimestamp(mISO8601Calendar));return true;};
    if(this.parseISO8601Time(mISO8601_HH_mm_ss_S, timeStr, pp, null)) { result.setValue(ValueFactory.createTimestamp(mISO8601Calendar));return true;};
    if(this.parseISO8601Time(mISO8601_HH_mm_ss_S_Extended, timeStr, pp, null)) { result.setValue(ValueFactory.createTimestamp(mISO8601Calendar));return true;};
    
    // On failure the result is left unset, but the shared calendar may keep partial fields until
    // the next clear.
    return false;
  }
  
  /**
   * Tries four readings in order: a 'Z' suffix as UTC, an offset after '+', an offset after '-',
   * then the whole text with no zone. For a marker, only the text before it must match format
   * fully. Example: "14:27-05:30" with HH:mm has no 'Z' or '+'; "05:30" gives 19800000 ms, the
   * zone gets -19800000, and "14:27" matches. Only time-related fields are cleared, so date fields
   * from parseISO8601Timestamp are kept.
   */
  protected final boolean parseISO8601Time(DateFormat format, String text, final ParsePosition pp, final ParseResult result)
  {
        //TODO Do we want to ignore leap second (61)?
    
        // First try zulu (Z for timezone UTC +0:00) -------------------------------------
        mISO8601Calendar.clear(Calendar.HOUR_OF_DAY);
        mISO8601Calendar.clear(Calendar.MINUTE);
        mISO8601Calendar.clear(Calendar.SECOND);
        mISO8601Calendar.clear(Calendar.MILLISECOND);
        mISO8601Calendar.clear(Calendar.AM_PM);
        mISO8601Calendar.clear(Calendar.DST_OFFSET);
        mISO8601Calendar.setTimeZone(DateTimeValue.TIMEZONE_DEFAULT);
        
        int tzPos = text.indexOf('Z');
        if (-1 != tzPos) 
        {
            //possible zulu time
            mISO8601Calendar.setTimeZone(DateTimeValue.TIMEZONE_UTC);
            if (parseFormat(mISO8601Calendar,format,text.substring(0,tzPos),pp))
            {
              //commit
              if (null != result)
                result.setValue(ValueFactory.createTime(mISO8601Calendar));
              return true;
            }
        }
        
        // We don't have zulu -> try timezone offset format (+/-1234 or +/-12:34) TODO do we have to support +/-12 too (requires regex)?------------------------
        // positive timezone offset: HH[:MM]
        tzPos = text.indexOf('+');
        if (-1 != tzPos)
        {
          // Integer.MIN_VALUE from the helper means the text after the sign is not HH:mm or HHmm,
          // so this reading is skipped.
          int rawOffset = parseISO8601TimeZoneOffset(text.substring(tzPos+1)); //HH[:MM]
          if (Integer.MIN_VALUE != rawOffset)
          {
            //good enough? lets try to parse:
            mISO8601Calendar.setTimeZone(DateTimeValue.getTimeZoneFromRawOffset(rawOffset));
            if (parseFormat(mISO8601Calendar,format,text.substring(0,tzPos),pp))
            {
              //commit
              if (null != result)
                result.setValue(ValueFactory.createTime(mISO8601Calendar));
              return true;
            }
          }
        }
        
        // same for negative timezone offset:
        tzPos = text.indexOf('-');
        if (-1 != tzPos)
        {
          int rawOffset = parseISO8601TimeZoneOffset(text.substring(tzPos+1)); //HH[:MM]
          if (Integer.MIN_VALUE != rawOffset)
          {
            //good enough? lets try to parse:
            mISO8601Calendar.setTimeZone(DateTimeValue.getTimeZoneFromRawOffset(-rawOffset));
            if (parseFormat(mISO8601Calendar,format,text.substring(0,tzPos),pp))
            {
              //commit
              if (null != result)
                result.setValue(ValueFactory.createTime(mISO8601Calendar));
              return true;
            }
          }
        }
        
        // Try no timezone at all
        if (parseFormat(mISO8601Calendar,format,text,pp))
        {
          //commit
          if (null != result)
            result.setValue(ValueFactory.createTime(mISO8601Calendar));
          return true;
        }
      
    //out of options -> fail
    return false;
  }
  
  /**
   * Reads HH:mm, then HHmm, as milliseconds past midnight UTC on a cleared calendar. "0530" gives
   * 5*3600000 + 30*60000 = 19800000. The largest value, 23:59, is 86340000, which fits in an int.
   * "25:00" fails because the non-lenient calendar rejects hour 25. Returns Integer.MIN_VALUE when
   * neither pattern matches.
   */
  protected final int parseISO8601TimeZoneOffset(String text)
  {
    // Works on a clone, because this runs between clearing the time fields and parsing the time;
    // using the shared calendar would wipe its date fields.
    Calendar tempCal = (Calendar)mISO8601Calendar.clone();
    tempCal.setTimeZone(DateTimeValue.TIMEZONE_UTC);
    tempCal.setLenient(false);
    ParsePosition pp = new ParsePosition(0);
    
    tempCal.clear();
    if (parseFormat(tempCal,mISO8601_HH_mm_Extended,text,pp))
      return (int)tempCal.getTimeInMillis();
    
    tempCal.clear();
    if (parseFormat(tempCal,mISO8601_HH_mm,text,pp))
      return (int)tempCal.getTimeInMillis();
    
    return Integer.MIN_VALUE;
  }
  
  /**
   * Clears every field first, so a date never carries time or zone data from an earlier parse.
   */
  protected final boolean parseISO8601Date(DateFormat format, String text, final ParsePosition pp, final ParseResult result)
  {
        mISO8601Calendar.clear();
        mISO8601Calendar.setTimeZone(DateTimeValue.TIMEZONE_DEFAULT);
        
        if (parseFormat(mISO8601Calendar,format,text,pp))
        {
          //commit
          if (null != result)
            result.setValue(ValueFactory.createDate(mISO8601Calendar));
          return true;
        }
      
    //out of options -> fail
    return false;
  }
  

  /**
   * Same pattern as the ISO date parse but on the locale calendar; the subclass supplies the
   * format.
   */
  protected final boolean parseLocalizedDate(DateFormat format, String text, final ParsePosition pp, final ParseResult result)
  {
    
    mLocalizedCalendar.clear();
    mLocalizedCalendar.setTimeZone(DateTimeValue.TIMEZONE_DEFAULT);
    
    if (parseFormat(mLocalizedCalendar,format,text,pp))
    {
      //commit
      if (null != result)
        result.setValue(ValueFactory.createDate(mLocalizedCalendar));
      return true;
    }
    
    //no other options -> fail
    return false;
  }
  
  protected final boolean parseLocalizedTime(DateFormat format, String text, final ParsePosition pp, final ParseResult result)
  {
    mLocalizedCalendar.clear();
    mLocalizedCalendar.setTimeZone(DateTimeValue.TIMEZONE_DEFAULT);
    
    if (parseFormat(mLocalizedCalendar,format,text,pp))
    {
      //commit
      if (null != result)
        result.setValue(ValueFactory.createTime(mLocalizedCalendar));
      return true;
    }
    
    //no other options -> fail
    return false;
  }
  
  /**
   * Expects a single format covering both date and time, unlike the ISO timestamp, which is split
   * at 'T'.
   */
  protected final boolean parseLocalizedTimestamp(DateFormat timestampFormat, String text, final ParsePosition pp, final ParseResult result)
  {
    mLocalizedCalendar.clear();
    mLocalizedCalendar.setTimeZone(DateTimeValue.TIMEZONE_DEFAULT);
    
    if (parseFormat(mLocalizedCalendar,timestampFormat,text,pp))
    {
      //commit
      if (null != result)
        result.setValue(ValueFactory.createTimestamp(mLocalizedCalendar));
      return true;
    }
    
    //no other options -> fail
    return false;
  }
  
  /**
   * The shared check for every parse method. Empty text is rejected, and pp is reset to 0 so one
   * ParsePosition can be reused across attempts. The text is accepted only if the parse used every
   * character and the non-lenient calendar can compute its time. "2009-02-30" uses all its text
   * but throws in getTimeInMillis, so it returns false.
   */
  protected final static boolean parseFormat(Calendar calendar, DateFormat format, String text, final ParsePosition pp)
  {
    if (text.length() == 0)
      return false;
    pp.setIndex(0);
    format.parse(text, calendar, pp);
    // A trailing character is rejected: "2009-07-21x" with yyyy-MM-dd stops at index 10 against
    // length 11.
    if (text.length() == pp.getIndex())
    {
      //valid date?
      try 
      {
        calendar.getTimeInMillis();
      } catch (IllegalArgumentException ex)
      {
        return false;
      }
      //success!
      return true;
    }
    return false;
  }

  
}
