package com.ibm.norbevia.i18n.util;

/**
 * A time period of days, hours, minutes, seconds and milliseconds. The parts are kept as
 * magnitudes and the sign of the whole period is a separate flag.
 */
public class IntervalDHMSM {
	private boolean isNegative;
	private int day;
	private int hour;
	private int minute;
	private int second;
	private long millisecond;

	public IntervalDHMSM(boolean isNegative, int day, int hour, int minute, int second, int millisecond) {
		this.isNegative = isNegative;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		this.millisecond = millisecond;
	}

	public boolean getIsNegative() {return isNegative;}
	public void setIsNegative(boolean isNegative) {this.isNegative = isNegative;}
	public int getDay() {return day;}
	public void setDay(int day) {this.day = day;}
	public int getHour() {return hour;}
	public void setHour(int hour) {this.hour = hour;}
	public int getMinute() {return minute;}
	public void setMinute(int minute) {this.minute = minute;}
	public int getSecond() {return second;}
	public void setSecond(int second) {this.second = second;}
	public long getMillisecond() {return millisecond;}
	public void setMillisecond(long millisecond) {this.millisecond = millisecond;}
}
