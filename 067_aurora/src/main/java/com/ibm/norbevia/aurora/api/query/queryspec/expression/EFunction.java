package com.ibm.norbevia.aurora.api.query.queryspec.expression;

/**
 * 
 * Scalar functions 
 * 
 */
public enum EFunction {

	/**
	 * Scalar functions are listed before the date functions, and ABS and POWER come last.
	 */
	CAST, // cast to specified type without warnings if value dropped or
	// incorrectly formatted.

	CHARACTER_LENGTH, // returns the length of character expression
	LOWER, // convert text to lower case
	POSITION, // returns the first occurrence of one character expression
	// within another character expression
	SUBSTRING, // returns the extracted substring
	TRIM, // removes leading blanks from characters
	UPPER, // converts text to upper case

	CURRENT_DATE, // returns the current date
	CURRENT_TIME, // returns the current time
	CURRENT_TIMESTAMP, // returns the current date and time
	LOCAL_TIME, // returns the current time as an char data
	LOCAL_TIMESTAMP, // returns the current date and time an char data
	ADD_DAYS, // returns date plus specified number of days
	ADD_MONTHS, // returns date plus specified number of months
	ADD_YEARS, // returns date plus specified number of years
	SUBTRACT_DAYS, // returns date minus specified number of days
	SUBTRACT_MONTHS, // returns date minus specified number of months
	SUBTRACT_YEARS, // returns date minus specified number of years
	DAY_OF_WEEK, // returns the day of the week
	DAY_OF_MONTH, // returns the day of month
	DAY_OF_YEAR, // returns the day of the year
	WEEK_OF_YEAR, // returns the week of the year
	YEAR, // returns the year
	MONTH, // returns the month
	MONTHNAME, // returns name of the month
	DAY, // returns the day
	HOUR, // returns the hour
	MINUTE, // returns the minute
	SECOND, // return the second

	ABS,
	POWER

}
