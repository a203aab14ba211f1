package com.ibm.norbevia.i18n;

import com.norbevia.i18n.NumericFormat;
import com.norbevia.i18n.ToolkitResources;
import com.ibm.norbevia.i18n.util.IntervalDHMSM;
import com.ibm.norbevia.i18n.util.IntervalYM;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IntervalFormat class formats a time period.  It formats both number of
 * years and months, and number of days, hours, minutes, seconds, and
 * milliseconds.
 * 
 * If a time period is between days and milliseconds (does not include years
 * and months), a specific date/time type can be set.  The
 * IntervalFormatDTTypes are described in the IntervalFormatDTType class.
 *
 * The formatting of values are controlled by the setting in this class.  A
 * typical usage is to instantiate a class, set the style and locale, and use
 * either showMonths() and showDays() for time periods of year to month or day
 * to millisecond, respectively.  The formatting is done with a call to 
 * the format() method.<p>
 * 
 * Example:<p>
 *          <pre>
 *          IntervalFormat intervalfmt = 
 *            new IntervalFormat(new Locale("es", "ES"), 
 *          IntervalFormatStyle.LONG_INTERVAL);
 *          intervalfmt.showMonths(IntervalFormat.I18N_SHOW);
 *          intervalfmt.showDays(IntervalFormat.I18N_TWO_DIGITS);
 *          String intervalFormat  = intervalfmt.format(149, 99);
 *          </pre><p>
 * 
 * Default Behaviour:<p>
 * The defaults are: 
 * <ul>
 * <li>the IntervalFormatStyle and the locale passed in the constructor;</li> 
 * <li>default timeSeparatorSymbol is :</li>
 * </ul>
 * <p>
 * 
 * The class is designed to be instantiated, the settings set as required
 * and the actual format() method called.  A time period of years and months
 * must be called with the format() method with IntervalYM's arguments; time
 * periods from days to milliseconds must call the format() method with
 * IntervalDHMSM's arguments.<p>
 * 
 * The input can be positive or negative.<p>
 * 
 */

public class IntervalFormat {
 
	// the format to overwrite the last set NumericFormat
	protected NumericFormat m_NumericFormat;
	
	/**
     * Set the corresponding date/time type to hide the element in the formatted string.
     */
	public static final int I18N_HIDE = 0;
	
	/**
     * Set the corresponding date/time type to show the element in the format string.
     */
	public static final int I18N_SHOW = 1;
	
	// minimum number of integer digits shown
	
	 /// <summary>Set the corresponding date/time type to show the element (no leading zeroes).</summary>
   	public static final int I18N_ONE_DIGIT = 2;
  
	/**
     * Set the corresponding date/time type to show the element (leading zeroes).
     */
	public static final int I18N_TWO_DIGITS = 3;
	
    /**
     * Set the corresponding date/time type to show the element in an abbreviated form for months.  Valid only for
     * the showMonths() method.
     */
	public static final int I18N_SHORT_NAME = 4;
	
	 /**
     * Set the corresponding date/time type to show the element full name in text form for months.  Valid only for
     * the showMonths() method.
     */
	public static final int I18N_FULL_NAME = 5;
	
	
	 /**
    * Set the corresponding date/time type to show the element in number day of the year for days.  Valid only for
    * the showDays() method.
	*/
	public static final int I18N_DAY_OF_YEAR = 6;
	

	// milliseconds
	/**
	* Set the corresponding date/time type to show the three digits for elements.
	* Valid only for showMilliseconds() method.
	*/
	public static final int I18N_THREE_DIGITS = 7;
	
		/**
     * Interval Format Style
     */
    public enum IntervalFormatStyle {

        /**
         * Short time period. The value of the time period is formatted in a shortened manner. For example,
         * 1 year and 5 months is formatted as "1 5" and "130" months is formatted as "130".
         */
        SHORT_INTERVAL,	

        /**
         * Long time period. The value of the time period is formatted with the words for the units of the time period elements. For example,
         * 1 year and 5 months is formatted as "1 year 5 months".
         */
        LONG_INTERVAL	
    }
	
	/**
     * Date time type of an interval format
     */
	public enum IntervalFormatDTType
    {
		/**
    	 * Default date time type to show which elements are set to be shown for the interface.
    	 */
	
        FORMAT_DTTYPE_DEFAULT,	// tells the interface to use the date time type set to show which elements are set to show the interface
        
        /**
    	 * Date time type to show elements are set to 0 for the interface.
    	 */
        FORMAT_AS_DAYS,		// tells the interface to set everything to zero but shows the number of days
        
        /**
    	 * Date time type to show hours and the lower range elements are accounted and set to zero for the interface.  
    	 */
        FORMAT_AS_HOURS,
        
        /**
    	 * Date time type to show minutes and the lower range elements are accounted and set to zero for the inteface.  
    	 */
        FORMAT_AS_MINUTES,
        
        /**
    	 * Date time type to show seconds and the lower range elements are accounted and set to zero for the interface.  
    	 */
        FORMAT_AS_SECONDS,
        
        /**
    	 * Date time type to show seconds and miliseconds and the lower range elements are accounted and set to zero for the
    	 * interface.
    	 */
        FORMAT_AS_SECONDS_AND_MILLISECONDS,

        /**
    	 * Date time type converts all values into milliseconds.  The numeric settings are not applied.
    	 */
        FORMAT_AS_MILLISECONDS	
    };

    /**
     * ELEMENT_COUNT is a sentinel whose ordinal gives the array size; the element ordinals 0 to 6
     * are also used directly as switch labels in the long formatters.
     */
    private enum I18NIntervalElements
    {
		YEAR,
		MONTH,
		DAY,
		HOUR,
		MINUTE,
		SECOND,
		MILLISECOND,
		ELEMENT_COUNT
    };
	
	// members
		private Locale m_locale = null;
		private IntervalFormatStyle m_style = null;
		private String m_firstSeparator = " ";
		private String m_secondSeparator = " ";
		private String m_timeSeparator = ":";
		/**
		 * One entry per I18NIntervalElements value up to ELEMENT_COUNT; -1 means "not set", 0
		 * hides the element, and other values are the I18N_* display codes.
		 */
		private int[] settings = null;
		private final Map<String, String> m_I18NMapOfStringString = new ConcurrentHashMap<String, String>(20);
		
		private static final int MONTH_PER_YEAR = 12;
		private static final int HOURS_PER_DAY = 24;
		private static final int MINUTES_PER_HOUR = 60;
		private static final int SECONDS_PER_MINUTE = 60;
		private static final int MILLISECONDS_PER_SECOND = 1000;
		private static final String TIME_SEPARATOR = ":";
		private static final String SPACE_SEPARATOR = " ";
		private static final String ONE_ZERO = "0";
		private static final String I18N_TIME_PERIOD_RES_BASE = "./ccli18nrestp_";
		private static final String I18N_TIME_PERIOD_SECTION_NAME = "TP";
	
		/**
		 * Constructs a new interval format object using the default locale and
		 * the {@link IntervalFormatStyle#SHORT_INTERVAL} style.
		 */
		public IntervalFormat() {
			// The locale of this instance is not set yet, so this picks the default locale.
			m_locale = ToolkitResources.getDefaultLocaleForCurrentLocale(m_locale);
			m_style = IntervalFormatStyle.SHORT_INTERVAL;
			reset();
		}

		/**
		 * Creates a new interval format object using the specified locale and style.
		 * 
		 * @param locale Locale for the format.
		 * @param style Style of format that uses either {@link IntervalFormatStyle#SHORT_INTERVAL}
		 * or {@link IntervalFormatStyle#LONG_INTERVAL}.
		 */
		public IntervalFormat(Locale locale, IntervalFormatStyle style) {
			// Only the long style loads word resources; a short-style instance switched later to
			// long loads them through setStyle.
			m_locale = locale;
			m_style = style;
			reset();
			if (m_style == IntervalFormatStyle.LONG_INTERVAL) {
				loadResources(locale);
			}
		}

		/**
		* The method resets the date time tye settings for this object.
		*/
		public void reset() {
			// A fresh NumericFormat with no fraction digits and no grouping is created, so 1234
			// days prints as "1234" and not "1,234"; any format set through setNumericFormat is
			// replaced.
			m_NumericFormat = new NumericFormat(m_locale);
			m_NumericFormat.setMinimumFractionDigits(0);
			m_NumericFormat.setGroupingUsed(false);
		
			// ELEMENT_COUNT's ordinal is 7, so the array has one slot each for YEAR through
			// MILLISECOND.
			settings = new int[I18NIntervalElements.ELEMENT_COUNT.ordinal()];
		
			// Every slot starts at -1, not 0, so an element nobody configured is still shown by
			// the formatters; only an explicit I18N_HIDE suppresses it.
			for (int i = I18NIntervalElements.YEAR.ordinal(); i < I18NIntervalElements.ELEMENT_COUNT.ordinal(); i++)
				settings[i] = -1;
		
			// Resets the time separator back to ":".
			m_timeSeparator = ":";

		}

		/**
		* This method formats a time period of Years and months.  The format wraps negative values with the locale format
		* for positive and negatives, as defined in Java for DecimalFormats.  This version is only called with the format
		* object filled out with the year and month values.
		*
		*/
		public String format(IntervalYM interval) {
			String theFormattedValue = "";

			if (m_style == IntervalFormatStyle.SHORT_INTERVAL)
				theFormattedValue = formatShortYM(interval);
			else
				theFormattedValue = formatLongYM(interval);
		
			return theFormattedValue;
		}
	
		/**
		 * Format number of years and months according to the current settings in
		 * this instance.
		 * 
		 * @param years Number of years in the interval. 
		 *             Values less than zero are formatted using the negative value.
		 * @param months Number of months in the interval. 
		 *             Values less than zero are formatted using the negative value.
		 *             
		 * @return Number of years and months in
		 * the locale format defined by the constructor.
		 */
		public String format(int years, int months) {
			// Signs are taken off each part and kept as one negative flag, so years = -1 with
			// months = 3 formats as a negative "1 year 3 months", not as 9 months.
			IntervalYM interval = new IntervalYM(false, 0, 0);
			interval.setYear(Math.abs(years));
			interval.setMonth(Math.abs(months));
		
			if(years < 0 || months < 0)
				interval.setIsNegative(true);
		
			return format(interval);
		}
	
		/**
		 * Format number of days to seconds according to the current settings in
		 * this instance. 
		 * The formatted value is rounded according to the format 
		 * specified by {@link IntervalFormatDTType}.
		 * 
		 * @param interval Time period object to format.
		 * @param type Date time type of this method.  The IntervalFormatDTType are described in the IntervalFormatDTType
		 * class.
		 * @return Number of time period in the locale format visual format defined 
		 * by the constructor.
		 */
		public String format(IntervalDHMSM interval, IntervalFormatDTType type) {
			String theFormattedValue = "";

			if (m_style == IntervalFormatStyle.SHORT_INTERVAL)
				theFormattedValue = formatShortDHMSM(interval, type);
			else
				theFormattedValue = formatLongDHMSM(interval, type);

			return theFormattedValue;
		}

		/**
		 * Format number of days, hours, minutes, seconds and milliseconds 
		 * according to the current settings in this instance.
		 * The formatted value is rounded according to the format 
		 * specified by {@link IntervalFormatDTType}.
		 *             
		 * @param days Number of days in the interval. 
		 *                Values less than zero are formatted using the negative value.
		 * @param hours Number of hours in the interval. 
		 *                Values less than zero are formatted using the negative value.
		 * @param minutes Number of minutes in the interval. 
		 *                Values less than zero are formatted using the negative value.
		 * @param seconds Number of seconds in the interval. 
		 *                Values less than zero are formatted using the negative value.
		 * @param milliseconds Number of milliseconds in the interval. 
		 *                Values less than zero are formatted using the negative value.
		 * @param type Date time type of this method.  The IntervalFormatDTType are described in the IntervalFormatDTType
		 * class.
		 * 
		 * @return Number of time period in the format specified by the locale
		 *  defined by the constructor.
		 */
		public String format(
				int days, int hours, int minutes, int seconds, int milliseconds, IntervalFormatDTType type) {
			
			IntervalDHMSM interval = new IntervalDHMSM(false, 0, 0, 0, 0, 0);
			
			// The flag is set before the parts are made absolute; any one negative part makes the
			// whole interval negative.
			if (days < 0 || hours < 0 || minutes < 0 || seconds < 0 || milliseconds < 0)
				interval.setIsNegative(true);
			
			interval.setDay(Math.abs(days));
			interval.setHour(Math.abs(hours));
			interval.setMinute(Math.abs(minutes));
			interval.setSecond(Math.abs(seconds));
			interval.setMillisecond(Math.abs(milliseconds));
			
			return format(interval, type);
		}

		/**
		 * Format number of days, hours, minutes, seconds and milliseconds 
		 * according to the current settings in this instance.
		 * 
		 * <p>The formatted value is rounded according to the format 
		 * specified by {@link IntervalFormatDTType}.
		 *             
		 * @param days Number of days in the interval. 
		 *                Values less than zero are formatted using the negative value.
		 * @param hours Number of hours in the interval. 
		 *                Values less than zero are formatted using the negative value.
		 * @param minutes Number of minutes in the interval. 
		 *                Values less than zero are formatted using the negative value.
		 * @param seconds Number of seconds in the interval. 
		 *                Values less than zero are formatted using the negative value.
		 * @param milliseconds Number of milliseconds in the interval. 
		 *                Values less than zero are formatted using the negative value.
		 * @param type Date time type of this method.  The IntervalFormatDTType are described in the IntervalFormatDTType
		 * class.
		 * 
		 * @return Number of time period in the format specified by the locale
		 * defined by the constructor.
		 */
		public String format(
				long days, long hours, long minutes, long seconds, long milliseconds, IntervalFormatDTType type) {

			IntervalDHMSM interval = new IntervalDHMSM(false, 0, 0, 0, 0, 0);
			
			if (days < 0 || hours < 0 || minutes < 0 || seconds < 0 || milliseconds < 0)
				interval.setIsNegative(true);
			
			// Each long value but the milliseconds goes through double for Math.abs and is then
			// cast to int; values beyond int range do not keep their magnitude.
			interval.setDay((int)Math.abs((double)days));
			interval.setHour((int)Math.abs((double)hours));
			interval.setMinute((int)Math.abs((double)minutes));
			interval.setSecond((int)Math.abs((double)seconds));
			interval.setMillisecond(Math.abs(milliseconds));
			
			return format(interval, type);
		}
	
		/**
		* This method sets the format of how the IntervalFormat numerics are shown and is used to set the Format to be
		* used when the object is set.
		*
		* @param  nf numericformat object to use.
		*/
		public void setNumericFormat(NumericFormat nf) {
			// The given object is stored as is, and formatting changes its minimum integer digits
			// temporarily while parts are printed.
			m_NumericFormat = nf;
		}
	
		/**
		* This method returns the NumericFormat object used in the IntervalFormat object.
		*
		* @return NumericFormat format object.
		*/	
		public NumericFormat getNumericFormat() {
			return m_NumericFormat;
		}

		/**
		* The method sets up the interval format style.
		*
		* @param style Interval format style.
		*/
		public void setStyle(IntervalFormatStyle style) {
			m_style = style;

			// check to see if we have to load the I18N strings
			// if so, do
			if (m_style == IntervalFormatStyle.LONG_INTERVAL)
				loadResources(m_locale);	
		}
	

		/**
		* This method returns the interval format style.
		*
		* @return IntervalFormatStyle style.
		*/
		public IntervalFormatStyle getStyle() {
			return m_style;
		}

		/**
		* This method sets the time separator used on the format method.
		* The default time separator is :
		*
		* @param  timeSymbol symbol to denote the separator.
		*/
		public void setTimeSeparatorSymbol(String timeSymbol) {
			m_timeSeparator = timeSymbol;
		}
	
		/**
		* This method returns the symbol used for the separator on the format method.
		*
		* @return String symbol used for the time separator.
		*/
		public String getTimeSeparatorSymbol() {
			return m_timeSeparator;
		}
	
		// YEARS AND MONTHS
		/**
		* This method sets the years to show.
		*
		* @param  setting Date time type to show the year. 
		* I18N_HIDE, I18N_ONE_DIGIT, I18N_TWO_DIGITS to denote the minimum field and integer length.
		*/
		public void showYears(int setting)  {
			// Out-of-range values are ignored silently and the previous setting stays; years
			// accept only 0 to 3.
			if (setting < I18N_HIDE || setting > I18N_TWO_DIGITS)
				return;
		
			settings[I18NIntervalElements.YEAR.ordinal()] = setting;
		}

		/**
		* This method sets the numbers of months to display when the format method is called.
		* For CJK locales, I18N_SHORT_NAME and I18N_FULL_NAME are not supported.
		*
		* @param  setting Date time type to show the month. 
		* I18N_HIDE, I18N_ONE_DIGIT, I18N_TWO_DIGITS, I18N_SHORT_NAME,
		* I18N_FULL_NAME to denote the minimum field and integer length for numeric displays.
		*/
		public void showMonths(int setting)  {
			// The name forms 4 and 5 are rejected for CJK locales before the general range check;
			// the call then has no effect.
			if (ToolkitResources.isCJK(m_locale) && setting >= I18N_SHORT_NAME)
				return;
		
			if (setting < I18N_HIDE || setting > I18N_FULL_NAME)
				return;
		
			settings[I18NIntervalElements.MONTH.ordinal()] = setting;
		}

		// DAYS AND HOURS
		/**
		* This method sets the numbers of days to show when the format method is called.
		*
		* @param  setting Date time type to show the days. 
		* I18N_HIDE, I18N_ONE_DIGIT, I18N_TWO_DIGITS, I18N_DAY_OF_YEAR to denote the
		* minimum field and integer length for numeric displays.
		*/
		public void showDays(int setting)  {
			// valid values are 0 to 3, 6
			if ((setting < I18N_HIDE || setting > I18N_TWO_DIGITS) && setting != I18N_DAY_OF_YEAR)
				return;
		
			settings[I18NIntervalElements.DAY.ordinal()] = setting;
		}

		/**
		* This method sets the numbers of hours to display when the format method is called.
		*
		* @param  setting Numeric date time type to show the hour. 
		* I18N_HIDE, I18N_ONE_DIGIT, I18N_TWO_DIGITS to denote the minimum field and integer length.
		*/
		public void showHours(int setting)  {
			if (setting < I18N_HIDE || setting > I18N_TWO_DIGITS)
				return;
		
			settings[I18NIntervalElements.HOUR.ordinal()] = setting;
		}

		/**
		* This method sets the numbers of minutes to display when the format method is called.
		*
		* @param  setting Numeric date time type to show the minute. 
		* I18N_HIDE, I18N_ONE_DIGIT, I18N_TWO_DIGITS to denote the minimum field and integer length.
		*/
		public void showMinutes(int setting)  {
			if (setting < I18N_HIDE || setting > I18N_TWO_DIGITS)
				return;
		
			settings[I18NIntervalElements.MINUTE.ordinal()] = setting;
		}

		/**
		* This method sets the numbers of seconds to display when the format method is called.
		*
		* @param  setting Numeric date time type to show the second. 
		* I18N_HIDE, I18N_ONE_DIGIT, I18N_TWO_DIGITS to denote the minimum field and integer length.
		*/
		public void showSeconds(int setting)  {
			if (setting < I18N_HIDE || setting > I18N_TWO_DIGITS)
				return;
		
			settings[I18NIntervalElements.SECOND.ordinal()] = setting;
		}

		/**
		* This method sets the numbers of milliseconds to display when the format method is called.
		*
		* @param  setting Numeric date time type to show the millisecond. 
		* I18N_HIDE, I18N_ONE_DIGIT, I18N_TWO_DIGITS, I18N_THREE_DIGITS to denote the minimum field and integer length.
		*/
		public void showMilliseconds(int setting)  {
			// valid values are 0 to 3, 7
			if ((setting < I18N_HIDE || setting > I18N_TWO_DIGITS) && setting != I18N_THREE_DIGITS)
				return;
		
			settings[I18NIntervalElements.MILLISECOND.ordinal()] = setting;
		}
	
		private synchronized void loadResources(Locale locale){
			String localeId = null;
			try{
				// Resources for the normalized locale are tried first; if that load fails, "en" is
				// loaded into the same map and its entries are used.
				Map<String, Map<String, String>> langToTimeMap = new Hashtable<>();
				localeId = ToolkitResources.
				normalizeLocaleIdentifier(locale.toString());
			
				if (!ToolkitResources.loadResources(
						langToTimeMap,
						localeId,
						I18N_TIME_PERIOD_RES_BASE,
						I18N_TIME_PERIOD_SECTION_NAME)) { 
			           
					localeId = "en";
					ToolkitResources.loadResources(
							langToTimeMap, //should contain a map keyed on locale, containing maps of name/value messages
							localeId, //locale
							I18N_TIME_PERIOD_RES_BASE, //base name of resource file
							I18N_TIME_PERIOD_SECTION_NAME);//section name
				}
			            
				// if nothing found, we'll use en 
				if(!langToTimeMap.isEmpty()){		   
					// Loaded entries are added to the map, so words from an earlier locale
					// stay for keys the new locale does not define.
					m_I18NMapOfStringString.putAll(langToTimeMap.get(localeId));			
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
			// The built-in English words are used only if the map is still empty after
			// loading, including when loading threw an exception.
			if(m_I18NMapOfStringString.isEmpty()){			
				m_I18NMapOfStringString.put("YEAR_COMPLETE_SINGULAR", 
						"year");
				m_I18NMapOfStringString.put("MONTH_COMPLETE_SINGULAR", 
						"month");
				m_I18NMapOfStringString.put("DAY_COMPLETE_SINGULAR", 
						"day");
				m_I18NMapOfStringString.put("HOUR_COMPLETE_SINGULAR", 
						"hour");
				m_I18NMapOfStringString.put("MINUTE_COMPLETE_SINGULAR", 
						"minute");
				m_I18NMapOfStringString.put("SECOND_COMPLETE_SINGULAR", 
						"second");
				m_I18NMapOfStringString.put("MILLISECOND_COMPLETE_SINGULAR", 
						"millisecond");
		
				m_I18NMapOfStringString.put("YEAR_COMPLETE_PLURAL", 
						"years");
				m_I18NMapOfStringString.put("MONTH_COMPLETE_PLURAL", 
						"months");
				m_I18NMapOfStringString.put("DAY_COMPLETE_PLURAL", 
						"days");
				m_I18NMapOfStringString.put("HOUR_COMPLETE_PLURAL", 
						"hours");
				m_I18NMapOfStringString.put("MINUTE_COMPLETE_PLURAL", 
						"minutes");
				m_I18NMapOfStringString.put("SECOND_COMPLETE_PLURAL", 
						"seconds");
				m_I18NMapOfStringString.put("MILLISECOND_COMPLETE_PLURAL", 
						"milliseconds");	
			
				m_I18NMapOfStringString.put("TIME_PERIOD_SYNTAX_SEPARATOR", 
						"<param index=\"1\"/> <param index=\"2\"/>");
			}
		}
	
		
		///<summary>
		///
		/// The method wraps the incoming string around the appropriate prefix and suffix
		/// for the format's negative prefix and suffix.
		///
		/// <param name="isNegative">A flag to determine if number is negative.</param>
		/// <param name="theFormattedValue">The string to add the interval sign to.
		/// <returns>String containing the number plus the formatting of
		/// the format class negative prefix and suffix strings.</returns>
		///
		///</summary>
		private String addIntervalSign(boolean isNegative, String theFormattedValue)
		{
			String theNewFormattedValue = "";
			String suffix = "";
			String prefix = "";

			if (isNegative)
			{
				// Negative and positive values take the NumericFormat's own prefix and suffix, so
				// the sign around a whole interval follows the locale's number pattern.
				prefix = m_NumericFormat.getNegativePrefix();
				suffix = m_NumericFormat.getNegativeSuffix();
			}
			else
			{
				prefix = m_NumericFormat.getPositivePrefix();
				suffix = m_NumericFormat.getPositiveSuffix();
			}
   
			theNewFormattedValue = prefix + theFormattedValue + suffix;

			return theNewFormattedValue;
		}
		
		private String formatShortYM(IntervalYM interval)
		{
			String theFormattedValue = "";
			
			// With both years and months hidden, the result is the empty string.
			if (settings[I18NIntervalElements.YEAR.ordinal()] == 0 && settings[I18NIntervalElements.MONTH.ordinal()] == 0)
				return theFormattedValue;
			
			double years = interval.getYear();
			double months = interval.getMonth();
			
			int extra = 0;
			double tmpExtra = 0;
			
			// Surplus months roll into years: 30 months becomes 2 years 6 months.
			if (months >= MONTH_PER_YEAR)
			{
				tmpExtra = months / MONTH_PER_YEAR;
				extra = (int)tmpExtra;
				
				years += extra;
				months -= (extra * MONTH_PER_YEAR);
			}
			
			// With years hidden, all years fold back into months, so 2 years 6 months prints as
			// 30.
			if (settings[I18NIntervalElements.YEAR.ordinal()] == 0)
				months += (years * MONTH_PER_YEAR);
			
			if (settings[I18NIntervalElements.YEAR.ordinal()] != 0)
			{
				String tempStr = m_NumericFormat.format(years);
				
				theFormattedValue += tempStr;
			}
			
			if (settings[I18NIntervalElements.MONTH.ordinal()]  != 0)
			{
				if (settings[I18NIntervalElements.YEAR.ordinal()] != 0)
				{
					// Years and months are separated by a single space in the short form, for
					// example "1 5".
					String tempStr = SPACE_SEPARATOR;
				
					theFormattedValue += tempStr;
				}
				
				String tempStr = m_NumericFormat.format(months);
				
				theFormattedValue += tempStr;
			}
			
			// The sign is added only when a shown part is non-zero, so a hidden-or-zero result has
			// no negative marker.
			boolean intervalIsZero = true;
			
			if (years != 0 && settings[I18NIntervalElements.YEAR.ordinal()] != 0)
				intervalIsZero = false;
			else if (months != 0 && settings[I18NIntervalElements.MONTH.ordinal()] != 0)
				intervalIsZero = false;
			
			if (!intervalIsZero)
				theFormattedValue = addIntervalSign(interval.getIsNegative(), 
					theFormattedValue);
			
			return theFormattedValue;
		}
			
		private String formatLongYM(IntervalYM interval)
		{
			String theFormattedValue = "";
	    
			if (settings[I18NIntervalElements.YEAR.ordinal()] == 0 && settings[I18NIntervalElements.MONTH.ordinal()] == 0)
				return theFormattedValue;
			
			double years = interval.getYear();
			double months = interval.getMonth();
			
			int extra = 0;
			double tmpExtra = 0;
			
			if (months >= MONTH_PER_YEAR)
			{
				tmpExtra = months / MONTH_PER_YEAR;
				extra = (int)tmpExtra;
				
				years += extra;
				months -= (extra * MONTH_PER_YEAR);
			}
			
			if (settings[I18NIntervalElements.YEAR.ordinal()] == 0)
				months += (years * MONTH_PER_YEAR);
			
			// Per-element digit widths are applied temporarily; this saved value restores the
			// shared NumericFormat after each part.
			int defaultMinNumberOfIntDigits = m_NumericFormat.getMinimumIntegerDigits();
			
			double paramToUse  = 0.0;
			String mapKeyToUse = "";
			String word = "";
			String number = "";
			
			for (int i = I18NIntervalElements.YEAR.ordinal(); i <= I18NIntervalElements.MONTH.ordinal(); i++)
			{
				switch (i) {
					case 0:
						paramToUse  = years;
						mapKeyToUse = "YEAR_COMPLETE_";
						break;
					case 1:
						paramToUse  = months;
						mapKeyToUse = "MONTH_COMPLETE_";
						break;
					default:
				}
				
				if (settings[i] == I18N_HIDE)
					continue;
				
				// Only 2, 3 and 7 change the width; 1, -1 and the name codes 4 and 5 keep the
				// current minimum digits.
				if (settings[i] == I18N_ONE_DIGIT || settings[i] == I18N_TWO_DIGITS || settings[i] == I18N_THREE_DIGITS)
				{
					switch (settings[i]) {
						case I18N_ONE_DIGIT:
							m_NumericFormat.setMinimumIntegerDigits(1);
							break;
						case I18N_TWO_DIGITS:
							m_NumericFormat.setMinimumIntegerDigits(2);
							break;
						case I18N_THREE_DIGITS:
							m_NumericFormat.setMinimumIntegerDigits(3);
							break;
						default:
					}
				}
				
				// The second separator goes only between parts, never before the first one.
				if (theFormattedValue.length() != 0)
					theFormattedValue += m_secondSeparator;
				
				number = m_NumericFormat.format(paramToUse);
				
				// reset the Integer Digits Count
				m_NumericFormat.setMinimumIntegerDigits(defaultMinNumberOfIntDigits);
				
				// Only 1 and -1 take the singular word; 0 takes the plural, as in "0 months".
				if (paramToUse != 1.0 && paramToUse != -1.0)
					mapKeyToUse += "PLURAL";
				else
					mapKeyToUse += "SINGULAR";
				
				word = m_I18NMapOfStringString.get(mapKeyToUse);
				
				// The first separator sits between a number and its unit word, for example "5" + "
				// " + "months".
				theFormattedValue += (number + m_firstSeparator + word);
			}
			
			boolean intervalIsZero = true;
			
			if (years != 0 && settings[I18NIntervalElements.YEAR.ordinal()] != 0)
				intervalIsZero = false;
			else if (months != 0 && settings[I18NIntervalElements.MONTH.ordinal()] != 0)
				intervalIsZero = false;
			
			if (!intervalIsZero)
				theFormattedValue = addIntervalSign(interval.getIsNegative(), 
					theFormattedValue);
			
			return theFormattedValue;
		}
		
		///<summary>
		///
		/// This is function which formats a IntervalDHMSM object as a string. Called from format
		/// with an IntervalDHMSM object. This version formats as a short interface.
		///
		/// <param name="interval">IntervalDHMSM object to format.</param>
		/// <param name="type">Int of type IntervalFormatDTTypes to use in the formatting. See the
		/// IntervalFormatDTTypes for more information.</param>
		/// <returns>String containing the input object IntervalDHMSM formatted depending on
		/// the IntervalFormatDTType and the boolean settings of the class.</returns>
		///
		///</summary>
		private String formatShortDHMSM(IntervalDHMSM interval, IntervalFormatDTType type)
		{
			String theFormattedValue = "";
			
			int days = interval.getDay();
			int hours = interval.getHour();
			int minutes = interval.getMinute();
			int seconds = interval.getSecond();
			long milliseconds = interval.getMillisecond();
			
			// local int
			int showDay = settings[I18NIntervalElements.DAY.ordinal()];
			int showHour = settings[I18NIntervalElements.HOUR.ordinal()];
			int showMinute = settings[I18NIntervalElements.MINUTE.ordinal()];
			int showSecond = settings[I18NIntervalElements.SECOND.ordinal()];
			int showMillisecond = settings[I18NIntervalElements.MILLISECOND.ordinal()];
			
			if (showDay  == 0 && showHour == 0 && showMinute == 0 && showSecond == 0 && showMillisecond == 0)
				return theFormattedValue;
			
			long extra = 0;
			
			// Carrying into a larger unit happens only when some larger unit is shown; for example
			// 1500 ms with seconds shown becomes 1 s 500 ms, while with only milliseconds shown it
			// stays 1500.
			if (milliseconds >= MILLISECONDS_PER_SECOND && (showDay != 0 || showHour != 0 || showMinute != 0 || showSecond != 0))
			{
				extra = milliseconds / MILLISECONDS_PER_SECOND;
				
				seconds += extra;
				milliseconds -= (extra * MILLISECONDS_PER_SECOND);
			}
			
			// 75 s with minutes shown becomes 1 min 15 s.
			if (seconds >= SECONDS_PER_MINUTE && (showDay != 0 || showHour != 0 || showMinute != 0))
			{
				extra = seconds / SECONDS_PER_MINUTE;
				
				minutes += extra;
				seconds -= (extra * SECONDS_PER_MINUTE);
			}
			
			// 130 min with hours shown becomes 2 h 10 min.
			if (minutes >= MINUTES_PER_HOUR && (showDay != 0 || showHour != 0))
			{
				extra = minutes / MINUTES_PER_HOUR;
				
				hours += extra;
				minutes -= (extra * MINUTES_PER_HOUR);
			}
			
			// 50 h with days shown becomes 2 days 2 h.
			if (hours >= HOURS_PER_DAY && showDay != 0)
			{
				extra = hours / HOURS_PER_DAY;
				
				days += extra;
				hours -= (extra * HOURS_PER_DAY);
			}
			
			// A non-default type overrides the per-element settings: it forces which parts are
			// shown and folds everything into the chosen unit, rounding from the smaller parts.
			if (type != IntervalFormatDTType.FORMAT_DTTYPE_DEFAULT)
			{
				switch (type) {
					case FORMAT_AS_DAYS:
						showHour = 0;
						showMinute = 0;
						showSecond = 0;
						showMillisecond = 0;
						
						if (showDay != 0)
						{
							showDay = 1;
							// Rounding cascades up by halves: 500 ms or more adds a second, 30 s a
							// minute, 30 min an hour, 12 h a day. Each test runs on the
							// already-carried value, so the result rounds the true remainder only
							// approximately.
							if (milliseconds >= (MILLISECONDS_PER_SECOND / 2))
								++seconds;

							if (seconds >= (SECONDS_PER_MINUTE / 2))
								++minutes;

							if (minutes >= (MINUTES_PER_HOUR / 2))
								++hours;
							if (hours >= (HOURS_PER_DAY / 2))
								++days;
						}
						break;
					case FORMAT_AS_HOURS:
						showDay = 0;
						showMillisecond = 0;
						
						if (showHour != 0)
						{
							showHour = 1;
							showMinute = 1;
							showSecond = 1;
							if (milliseconds >= (MILLISECONDS_PER_SECOND / 2))
								++seconds;
							
							if (seconds >= (SECONDS_PER_MINUTE / 2))
								++minutes;
							
							if (minutes >= (MINUTES_PER_HOUR / 2))
								++hours;

							// Days are folded into hours after rounding, so 1 day 5 h 40 min
							// becomes 30 hours before minutes and seconds are cleared.
							hours += (days * HOURS_PER_DAY);
							minutes = 0;
							seconds = 0;
							milliseconds = 0L;
						}
						break;
					case FORMAT_AS_MINUTES:
						showDay = 0;
						showMillisecond = 0;
						
						if (showMinute != 0)
						{
							showHour = 1;
							showMinute = 1;
							showSecond = 1;
							if (milliseconds >= (MILLISECONDS_PER_SECOND / 2))
								++seconds;
							
							if (seconds >= (SECONDS_PER_MINUTE / 2))
								++minutes;

							hours += (days * HOURS_PER_DAY);
							// Hours already include the days here, so 1 day 1 h 0 min becomes 1500
							// minutes.
							minutes += (hours * MINUTES_PER_HOUR);
							hours = 0;
							seconds = 0;
							milliseconds = 0;
						}
						break;
					case FORMAT_AS_SECONDS:
						showDay = 0;
						showMillisecond = 0;
						
						if (showSecond != 0)
						{
							showHour = 1;
							showMinute = 1;
							showSecond = 1;
							if (milliseconds >= (MILLISECONDS_PER_SECOND / 2))
								++seconds;
							
							hours += (days * HOURS_PER_DAY);
							minutes += (hours * MINUTES_PER_HOUR);
							// Every larger unit is folded into seconds; 1 min 2 s with 600 ms
							// becomes 63 s.
							seconds += (minutes * SECONDS_PER_MINUTE);
							hours = 0;
							minutes = 0;
							milliseconds = 0L;
						}
						break;
					case FORMAT_AS_SECONDS_AND_MILLISECONDS:
						showDay = 0;
						
						if (showMillisecond != 0)
							showMillisecond = 1;
						
						if (showSecond != 0)
						{
							showHour = 1;
							showMinute = 1;
							showSecond = 1;
						}
						
						// Only the day to second fold happens here; milliseconds keep their
						// remainder so they can be printed after the seconds.
						hours += (days * HOURS_PER_DAY);
						minutes += (hours * MINUTES_PER_HOUR);
						seconds += (minutes * SECONDS_PER_MINUTE);
						hours = 0;
						minutes = 0;
						break;
					case FORMAT_AS_MILLISECONDS:
						showDay = 0;
						showHour = 0;
						showMinute = 0;
						showSecond = 0;
						
						if (showMillisecond != 0)
						{
							showMillisecond = 1;
							
							hours += (days * HOURS_PER_DAY);
							minutes += (hours * MINUTES_PER_HOUR);
							seconds += (minutes * SECONDS_PER_MINUTE);
							// All units fold into milliseconds; 1 s 250 ms becomes 1250 ms, kept
							// as a long to hold larger totals.
							milliseconds += (seconds * (long) MILLISECONDS_PER_SECOND);

							hours = 0;
							minutes = 0;
							seconds = 0;
						}
						break;
					default:
				}
			}
			else
			{
				// In default mode a hidden unit is pushed down into the next one, so 1 day 2 hours
				// with days hidden becomes 26 hours; each step feeds the next, so the order day,
				// hour, minute must stay.
				if (showDay == 0)
				{
					hours += (days * HOURS_PER_DAY);
					days = 0;
				}
				
				if (showHour == 0)
				{
					minutes += (hours * MINUTES_PER_HOUR);
					hours = 0;
				}
				
				if (showMinute == 0)
				{
					seconds += (minutes * SECONDS_PER_MINUTE);
					minutes = 0;
				}
				
				// A millisecond part is written after a decimal separator that follows seconds, so
				// seconds are forced on whenever a larger unit and milliseconds are both shown;
				// without this, 1 hour 500 ms would print with the fraction glued to the minutes.
				if ((showMinute != 0 || showHour != 0 || showDay != 0) && 
					(showMillisecond >= 1 || 
					(showMillisecond < 0 && milliseconds != 0L)) && 
					showSecond == 0)
					showSecond = 1;
				
				// With only milliseconds left to show, the remaining seconds are folded in, for
				// example 2 s 345 ms becomes 2345 ms.
				if (showSecond == 0 && showMinute == 0 && 
					showHour == 0 && showDay == 0)
				{
					milliseconds += (seconds * (long) MILLISECONDS_PER_SECOND);
					seconds = 0;
				}
			}
			
			int defaultMinNumberOfIntDigits = 0;
			String tempStr = "";
			
			if (showDay != 0)
			{
				// The caller's minimum integer digits are saved and restored around each part so
				// one part's padding does not leak into the next or into the shared NumericFormat.
				defaultMinNumberOfIntDigits = m_NumericFormat.getMinimumIntegerDigits();
				
				if (showDay == I18N_ONE_DIGIT || showDay == I18N_TWO_DIGITS || showDay == I18N_THREE_DIGITS)
				{
					switch (showDay) {
						case I18N_ONE_DIGIT:
							m_NumericFormat.setMinimumIntegerDigits(1);
							break;
						case I18N_TWO_DIGITS:
							m_NumericFormat.setMinimumIntegerDigits(2);
							break;
						case I18N_THREE_DIGITS:
							m_NumericFormat.setMinimumIntegerDigits(3);
							break;
						default:
					}
				}
				
				tempStr = m_NumericFormat.format(days);
				
				theFormattedValue += tempStr;
				
				m_NumericFormat.setMinimumIntegerDigits(defaultMinNumberOfIntDigits);
			}
			
			if (showHour != 0 || showMinute != 0 || 
				showSecond != 0 || showMillisecond != 0)
			{
				if (showDay != 0)
				{
					theFormattedValue += SPACE_SEPARATOR;
				}
				
				
				if (showHour != 0)
				{
					defaultMinNumberOfIntDigits = m_NumericFormat.getMinimumIntegerDigits();
					
					// Unset (-1) and I18N_SHOW (1) pad hours to two digits; I18N_ONE_DIGIT (2) and
					// I18N_TWO_DIGITS (3) map to minimum widths 1 and 2 through showHour - 1.
					if (showHour < 0 || showHour  == 1)
						m_NumericFormat.setMinimumIntegerDigits(2);
					else if (showHour == 2 || showHour == 3)
						m_NumericFormat.setMinimumIntegerDigits(showHour - 1);
					
					tempStr = m_NumericFormat.format(hours);
					
					theFormattedValue += tempStr;
					
					m_NumericFormat.setMinimumIntegerDigits(defaultMinNumberOfIntDigits);
				}
				else if(showDay != 0 && (showMinute  != 0 || showSecond != 0 || showMillisecond != 0))
				{
					// When days are shown but hours are hidden, "00" holds the hour position so
					// the later parts keep their clock layout, for example "2 00:15".
					theFormattedValue += ONE_ZERO + ONE_ZERO;
				}
				
				if (showMinute != 0)
				{
					if(showHour != 0 || showDay != 0)
						theFormattedValue += m_timeSeparator;
					
					defaultMinNumberOfIntDigits = m_NumericFormat.getMinimumIntegerDigits();
					
					if (showMinute  < 0 || showMinute  == 1)
						m_NumericFormat.setMinimumIntegerDigits(2);
					else if (showMinute == 2 || showMinute == 3)
						m_NumericFormat.setMinimumIntegerDigits(showMinute - 1);
					
					tempStr = m_NumericFormat.format(minutes);
					
					theFormattedValue += tempStr;
					
					m_NumericFormat.setMinimumIntegerDigits(defaultMinNumberOfIntDigits);
				}
			    else if((showDay != 0 || showHour != 0) && 
					(showSecond != 0 || showMillisecond != 0))
			    {
			    	// A hidden minute between shown larger and smaller units is written as "00"
			    	// after the separator.
			    	theFormattedValue += m_timeSeparator;
			    	theFormattedValue += ONE_ZERO + ONE_ZERO;
			    }
			    
			    if (showSecond != 0)
			    {
				    if(showMinute != 0 || showHour != 0 || showDay != 0)
				    	theFormattedValue += m_timeSeparator;
			    
				    defaultMinNumberOfIntDigits = m_NumericFormat.getMinimumIntegerDigits();
				
				    if (showSecond < 0 || showSecond == 1)
				    	m_NumericFormat.setMinimumIntegerDigits(2);
				    else if (showSecond == 2 || showSecond == 3)
				    	m_NumericFormat.setMinimumIntegerDigits(showSecond - 1);
				
				    tempStr = m_NumericFormat.format(seconds);
				
				    theFormattedValue += tempStr;
				
				    m_NumericFormat.setMinimumIntegerDigits(defaultMinNumberOfIntDigits);
			    }
			    else if((showDay != 0 || showHour != 0 || showMinute != 0) && 
					(showMillisecond != 0))
			    {
			    	// A hidden second before a shown millisecond is written as "00" so the
			    	// fraction still follows a seconds field.
			    	theFormattedValue += m_timeSeparator;
			    	theFormattedValue += ONE_ZERO + ONE_ZERO;
			    }

				// Unset milliseconds (-1) are printed only when non-zero; an explicit setting of 1
				// or more always prints them.
				if (showMillisecond >= 1 || 
					(showMillisecond < 0 &&
					milliseconds != 0L))
				{
				    if (showSecond != 0 ||  
						showMinute != 0 || 
						showHour != 0 || 
						showDay != 0)
				    {
				    	char decimSep = m_NumericFormat.getDecimalSeparator();
				    
				    	theFormattedValue += decimSep;
				    }
				
				    defaultMinNumberOfIntDigits = m_NumericFormat.getMinimumIntegerDigits();
				
				    // Three-digit output keeps leading zeros, so 45 ms prints as "045" after the
				    // decimal separator.
				    if (showMillisecond  < 0 || showMillisecond  == 1 || showMillisecond  == 7)
				    {
				    	m_NumericFormat.setMinimumIntegerDigits(3);
				    }
				    else if (showMillisecond  == 2)
				    {
				    	m_NumericFormat.setMinimumIntegerDigits(showMillisecond - 1);
				    	// One digit keeps tenths of a second: 456 ms prints as 4.
				    	milliseconds /= 100;
				    }
				    else if (showMillisecond  == 3)
				    {
				    	m_NumericFormat.setMinimumIntegerDigits(showMillisecond - 1);
				    	// Two digits keep hundredths: 456 ms prints as 45.
				    	milliseconds /= 10;
				    }
				
				    tempStr = m_NumericFormat.format(milliseconds);
				
				    theFormattedValue += tempStr;
				
				    m_NumericFormat.setMinimumIntegerDigits(defaultMinNumberOfIntDigits);
				}
			}
			
			// The sign is added only if some shown part is non-zero, so a negative interval that
			// rounds or hides down to zero prints without a negative prefix or suffix.
			boolean intervalIsZero = true;
			
			if (days != 0 && showDay != 0)
				intervalIsZero = false;
			else if (hours != 0 && showHour != 0)
				intervalIsZero = false;
			else if (minutes != 0 && showMinute != 0)
				intervalIsZero = false;
			else if (seconds != 0 && showSecond != 0)
				intervalIsZero = false;
			else if (milliseconds != 0L && showMillisecond != 0)
				intervalIsZero = false;
			
			if (!intervalIsZero)
				theFormattedValue = addIntervalSign(interval.getIsNegative(), 
					theFormattedValue);
			
			return theFormattedValue;
		}
		
		
		///<summary>
		///
		/// The main formatter that formats a IntervalDHMSM object as a string when the
		/// interval is set to LONG_INTERVAL.
		///
		/// <param name="interval">IntervalDHMSM object to format.</param>
		/// <param name="type">Int of type IntervalFormatDTTypes to use in the formatting. See the
		/// IntervalFormatDTTypes for more information.</param>
		/// <returns>String containing the input object IntervalDHMSM formatted depending on
		/// the IntervalFormatDTType and the boolean settings of the class.</returns>
		///
		///</summary>
		private String formatLongDHMSM(IntervalDHMSM interval, IntervalFormatDTType type)
		{
			String theFormattedValue = "";
			
			int days = interval.getDay();
			int hours = interval.getHour();
			int minutes = interval.getMinute();
			int seconds = interval.getSecond();
			long milliseconds = interval.getMillisecond();
			
			// local int
			int showDay = settings[I18NIntervalElements.DAY.ordinal()];
			int showHour = settings[I18NIntervalElements.HOUR.ordinal()];
			int showMinute = settings[I18NIntervalElements.MINUTE.ordinal()];
			int showSecond = settings[I18NIntervalElements.SECOND.ordinal()];
			int showMillisecond = settings[I18NIntervalElements.MILLISECOND.ordinal()];
			
			if (showDay == 0 && showHour == 0 && showMinute == 0 && showSecond == 0 && showMillisecond == 0)
				return theFormattedValue;
			
			long extra = 0;
			
			if (milliseconds >= MILLISECONDS_PER_SECOND &&
				(showDay != 0 || showHour != 0 || showMinute != 0 || showSecond != 0))
			{
				extra = milliseconds / MILLISECONDS_PER_SECOND;
				seconds += extra;
				milliseconds -= (extra * MILLISECONDS_PER_SECOND);
			}
			
			if (seconds >= SECONDS_PER_MINUTE &&
				(showDay != 0 || showHour != 0 || showMinute != 0))
			{
				extra = seconds / SECONDS_PER_MINUTE;
				minutes += extra;
				seconds -= (extra * SECONDS_PER_MINUTE);
			}
			
			if (minutes >= MINUTES_PER_HOUR &&
				(showDay != 0 || showHour != 0))
			{
				extra = minutes / MINUTES_PER_HOUR;
				hours += extra;
				minutes -= (extra * MINUTES_PER_HOUR);
			}
			
			if (hours >= HOURS_PER_DAY && showDay != 0)
			{
				extra = hours / HOURS_PER_DAY;
				days += extra;
				hours -= (extra * HOURS_PER_DAY);
			}
	    
			// local int
			int[] tempSetting = new int[I18NIntervalElements.ELEMENT_COUNT.ordinal()];
			
			for (int i = I18NIntervalElements.YEAR.ordinal(); i < I18NIntervalElements.ELEMENT_COUNT.ordinal(); i++)
				tempSetting[i] = settings[i];
		    
			if (type != IntervalFormatDTType.FORMAT_DTTYPE_DEFAULT)
			{
				// Any non-default type starts with every day-to-millisecond element hidden; the
				// case below turns back on only the chosen unit(s).
				tempSetting[I18NIntervalElements.DAY.ordinal()] = 0;
				tempSetting[I18NIntervalElements.HOUR.ordinal()] = 0;
				tempSetting[I18NIntervalElements.MINUTE.ordinal()] = 0;
				tempSetting[I18NIntervalElements.SECOND.ordinal()] = 0;
				tempSetting[I18NIntervalElements.MILLISECOND.ordinal()] = 0;
				
				switch (type) {
					case FORMAT_AS_DAYS:
						if (showDay != 0)
						{
							tempSetting[I18NIntervalElements.DAY.ordinal()] = 1;
							
							if (milliseconds >= (MILLISECONDS_PER_SECOND / 2))
								++seconds;

							if (seconds >= (SECONDS_PER_MINUTE / 2))
								++minutes;

							if (minutes >= (MINUTES_PER_HOUR / 2))
								++hours;
							if (hours >= (HOURS_PER_DAY / 2))
								++days;
						}
						break;
					case FORMAT_AS_HOURS:
						if (showHour != 0)
						{
							tempSetting[I18NIntervalElements.HOUR.ordinal()] = 1;
							
							if (milliseconds >= (MILLISECONDS_PER_SECOND / 2))
								++seconds;

							if (seconds >= (SECONDS_PER_MINUTE / 2))
								++minutes;

							if (minutes >= (MINUTES_PER_HOUR / 2))
								++hours;

							hours += (days * HOURS_PER_DAY);
						}
						break;
					case FORMAT_AS_MINUTES:
						if (showMinute != 0)
						{
							tempSetting[I18NIntervalElements.MINUTE.ordinal()] = 1;
							
							if (milliseconds >= (MILLISECONDS_PER_SECOND / 2))
								++seconds;

							if (seconds >= (SECONDS_PER_MINUTE / 2))
								++minutes;

							hours += (days * HOURS_PER_DAY);
							minutes += (hours * MINUTES_PER_HOUR);
						}
						break;
					case FORMAT_AS_SECONDS:
						if (showSecond != 0)
						{
							tempSetting[I18NIntervalElements.SECOND.ordinal()] = 1;
							
							if (milliseconds >= (MILLISECONDS_PER_SECOND / 2))
								++seconds;

							hours += (days * HOURS_PER_DAY);
							minutes += (hours * MINUTES_PER_HOUR);
							seconds += (minutes * SECONDS_PER_MINUTE);
						}
						break;
					case FORMAT_AS_SECONDS_AND_MILLISECONDS:
						if (showSecond != 0)
							tempSetting[I18NIntervalElements.SECOND.ordinal()] = 1;
						if (showMillisecond != 0)
							tempSetting[I18NIntervalElements.MILLISECOND.ordinal()] = 1;
						
						hours += (days * HOURS_PER_DAY);
						minutes += (hours * MINUTES_PER_HOUR);
						seconds += (minutes * SECONDS_PER_MINUTE);
						break;
					case FORMAT_AS_MILLISECONDS:
						
						if (showMillisecond != 0)
						{
							tempSetting[I18NIntervalElements.MILLISECOND.ordinal()] = 1;
							
							hours += (days * HOURS_PER_DAY);
							minutes += (hours * MINUTES_PER_HOUR);
							seconds += (minutes * SECONDS_PER_MINUTE);
							milliseconds += (seconds * (long) MILLISECONDS_PER_SECOND);
						}
						break;
					default:
				}
			}
			else
			{
				// Unlike the short form, the folded unit is not cleared, but it is hidden in
				// tempSetting, so it is neither printed nor counted toward the zero test.
				if (showDay == 0)
					hours += (days * HOURS_PER_DAY);
				
				if (showHour == 0)
					minutes += (hours * MINUTES_PER_HOUR);
				
				if (showMinute == 0)
					seconds += (minutes * SECONDS_PER_MINUTE);

				// Forcing seconds on here changes only the local showSecond; the loop below reads
				// tempSetting, so this affects only the millisecond folding test that follows.
				if ((showMinute != 0 || showHour != 0 || showDay != 0) && 
					(showMillisecond >= 1 || 
					(showMillisecond < 0 && milliseconds != 0)) &&
					showSecond == 0)
					showSecond = 1;

				if (showSecond == 0 && showMinute == 0 && 
					showHour == 0 && showDay == 0)
					milliseconds += (seconds * (long) MILLISECONDS_PER_SECOND);
			}
			
			int defaultMinNumberOfIntDigits = m_NumericFormat.getMinimumIntegerDigits();
			
			long paramToUse = 0L;
			String mapKeyToUse = "";
			String word = "";
			String number = "";
			
			for (int i = I18NIntervalElements.DAY.ordinal(); i < I18NIntervalElements.ELEMENT_COUNT.ordinal(); i++)
			{
				switch (i) {
					case 2:
						paramToUse = days;
						mapKeyToUse = "DAY_COMPLETE_";
						break;
					case 3:
						paramToUse = hours;
						mapKeyToUse = "HOUR_COMPLETE_";
						break;
					case 4:
						paramToUse = minutes;
						mapKeyToUse = "MINUTE_COMPLETE_";
						break;
					case 5:
						paramToUse = seconds;
						mapKeyToUse = "SECOND_COMPLETE_";
						break;
					case 6:
						paramToUse = milliseconds;
						mapKeyToUse = "MILLISECOND_COMPLETE_";
						break;
					default:
				}

				if (tempSetting[i] == I18N_HIDE)
					continue;

				if (tempSetting[i] == I18N_ONE_DIGIT || tempSetting[i] == I18N_TWO_DIGITS || tempSetting[i] == I18N_THREE_DIGITS)
				{
					switch (tempSetting[i]) {
						case I18N_ONE_DIGIT:
							m_NumericFormat.setMinimumIntegerDigits(1);
							break;
						case I18N_TWO_DIGITS:
							m_NumericFormat.setMinimumIntegerDigits(2);
							break;
						case I18N_THREE_DIGITS:
							m_NumericFormat.setMinimumIntegerDigits(3);
							break;
						default:
					}
				}
				
				if (theFormattedValue.length() != 0)
					theFormattedValue += m_secondSeparator;
				
				// Values are printed as magnitudes; the sign comes only from addIntervalSign at
				// the end.
				if (paramToUse < 0)
					paramToUse  = Math.abs(paramToUse);
				
				number = m_NumericFormat.format(paramToUse);
				
				// Only exactly 1 takes the singular word; 0 and every other count take the plural.
				if (paramToUse != 1L)
					mapKeyToUse += "PLURAL";
				else
					mapKeyToUse += "SINGULAR";
					
				// The word comes from the localized map; a key missing from a loaded
				// resource yields null, which is appended as text.
				word = m_I18NMapOfStringString.get(mapKeyToUse);
				
				
				theFormattedValue += (number + m_firstSeparator + word);
				
				// reset the Integer Digits Count
				m_NumericFormat.setMinimumIntegerDigits(defaultMinNumberOfIntDigits);
			}
			
			// The zero test uses tempSetting so only parts actually printed decide whether a sign
			// is added.
			boolean intervalIsZero = true;
			
			if (days != 0 && tempSetting[I18NIntervalElements.DAY.ordinal()] != 0)
				intervalIsZero = false;
			else if (hours != 0 && tempSetting[I18NIntervalElements.HOUR.ordinal()] != 0)
				intervalIsZero = false;
			else if (minutes != 0 && tempSetting[I18NIntervalElements.MINUTE.ordinal()] != 0)
				intervalIsZero = false;
			else if (seconds != 0 && tempSetting[I18NIntervalElements.SECOND.ordinal()] != 0)
				intervalIsZero = false;
			else if (milliseconds != 0L && tempSetting[I18NIntervalElements.MILLISECOND.ordinal()] != 0)
				intervalIsZero = false;
			
			if (!intervalIsZero)
				theFormattedValue = addIntervalSign(interval.getIsNegative(), 
					theFormattedValue);
			
			return theFormattedValue;
		}	
}
