/*
 * Decides whether a value suits a format property through a switch on the property. String-like
 * keys need a StringValue, counts need an IntegerValue above a lower bound, flags need a
 * BooleanValue, and date-time keys need particular DateTime constants compared by identity. A
 * value that matches no branch leaves the result false.
 */
package com.ibm.norbevia.aurora.core.model.ICUformat;

import com.ibm.norbevia.aurora.api.model.value.BooleanValue;
import com.ibm.norbevia.aurora.api.model.value.IntegerValue;
import com.ibm.norbevia.aurora.api.model.value.StringValue;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Validation of values for a {@link FormatPropertyEnum}
 * 
 * 
 */

public final class IsValidPropertyUtilities{
	
	private IsValidPropertyUtilities()
	{
	}
	
	 private static final transient Logger LOG =
	        LoggerFactory.getLogger(IsValidPropertyUtilities.class);
	
	/**
	 * A null pName makes the switch throw NullPointerException. Null values pass only for
	 * MAXIMUM_CHARACTERS, TRUNCATION_STRING and DECIMAL_PLACES.
	 */
	public static boolean valid(FormatPropertyEnum pName, Object pValue )
	{
		boolean valid = false;
		switch( pName ) {
			case SHOW_NULL_AS:
				if(pValue instanceof StringValue)
					valid = true;
				break;
			case SHOW_ZERO_AS:
				if(pValue instanceof StringValue)
					valid = true;
				break;
			case MAXIMUM_CHARACTERS:
				if(pValue == null) {
					valid = true;
				}
				else if(pValue instanceof IntegerValue) {
					// An IntegerValue below 1, such as 0, is rejected without a log message; only
					// a value that is not an IntegerValue is logged.
					if(((IntegerValue)pValue).intValue() >= 1) {
						valid = true;
					}
				}
				else {
					LOG.error("maximumCharacters should be an integer greater than or equal to 1");
				}
				break;
			case TRUNCATION_STRING:
				if(pValue == null) {
					valid = true;
				}
				else if(pValue instanceof StringValue)
					valid = true;
				break;
			case HOUR_FORMAT:
				if(pValue instanceof BooleanValue) {
						valid = true;
				}
				else {
						LOG.error("hour12 should be a boolean value");
				}	
				break;
			case USE_GROUPING:
				if(pValue instanceof BooleanValue) {
					valid = true;
				}
				else {
					LOG.error("useGrouping should be a boolean value");
				}
				break;
			case DECIMAL_PLACES:
				if(pValue == null) {
					valid = true;
				}
				else if(pValue instanceof IntegerValue) {
					// Zero decimal places is allowed, unlike MAXIMUM_CHARACTERS, which needs at
					// least 1; -1 is rejected silently.
					if(((IntegerValue)pValue).intValue() >= 0) {
						valid = true;
					}
				} else {
					LOG.error("decimalPlaces should be an integer greater than or equal to 0");
				}
				break;
			case CURRENCY_CODE:
				if (pValue instanceof StringValue)
					valid = true;
				break;
			case CURRENCY_DISPLAY:
				 valid = (pValue instanceof CurrencyDisplay);
				break;
			case DURATION_UNITS:
				// Every element must be a DurationUnits; an empty list passes, and one wrong
				// element such as a String fails the whole list.
				if (pValue instanceof List<?>) {
					boolean isListOfDuraitonUnits = true;
					for (Object o : ((List<?>) pValue)) {
						if (!(o instanceof DurationUnits))
							isListOfDuraitonUnits = false;
					}
					
					if (isListOfDuraitonUnits)
						valid = true;
				}
				break;
			case YEAR:
				// YEAR, DAY, HOUR, MINUTE and SECOND share this set, so NARROW, SHORT or LONG fail
				// for them.
				if(pValue == DateTime.NUMERIC || pValue == DateTime.TWO_DIGIT || pValue == DateTime.NONE)
					valid = true;
				break;
			case MONTH: 
				// MONTH accepts any DateTime constant, including the textual styles.
				if(pValue instanceof DateTime)
					valid = true;
				break;
			case WEEKDAY:
					// Weekdays take only textual styles or NONE; NUMERIC and TWO_DIGIT fail.
					if(pValue == DateTime.NARROW || pValue == DateTime.SHORT || pValue == DateTime.LONG ||  pValue == DateTime.NONE) {
						valid = true;
					}
				break;
			case DAY:
				if(pValue == DateTime.NUMERIC || pValue == DateTime.TWO_DIGIT || pValue == DateTime.NONE)
					valid = true;
				break;
			case HOUR:
				if(pValue == DateTime.NUMERIC || pValue == DateTime.TWO_DIGIT || pValue == DateTime.NONE)
					valid = true;
				break;
			case MINUTE:
				if(pValue == DateTime.NUMERIC || pValue == DateTime.TWO_DIGIT || pValue == DateTime.NONE)
					valid = true;
				break;
			case SECOND:
				if(pValue == DateTime.NUMERIC || pValue == DateTime.TWO_DIGIT || pValue == DateTime.NONE)
					valid = true;
				break;	
			case DURATION_DESCRIPTOR:
				if(pValue == DateTime.LONG || pValue == DateTime.SHORT)
					valid = true;
				break;	
			default:
				break;
		}
		return valid;
	}
	
	
}
