package com.ibm.norbevia.i18n.util;

/**
 * A time period of years and months. The parts are kept as magnitudes and the sign of the whole
 * period is a separate flag, so a negative period of 1 year 3 months is (true, 1, 3).
 */
public class IntervalYM {
	private boolean isNegative;
	private int year;
	private int month;

	/**
	 * Parts are stored as given. Nothing normalizes them, so 14 months stays (false, 0, 14) rather
	 * than 1 year 2 months, and nothing rejects negative parts.
	 */
	public IntervalYM(boolean isNegative, int year, int month) {
		this.isNegative = isNegative;
		this.year = year;
		this.month = month;
	}

	public boolean getIsNegative() {return isNegative;}
	public void setIsNegative(boolean isNegative) {this.isNegative = isNegative;}
	public int getYear() {return year;}
	public void setYear(int year) {this.year = year;}
	public int getMonth() {return month;}
	public void setMonth(int month) {this.month = month;}
}
