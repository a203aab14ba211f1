/*
 * Holds two shared static formatters for turning dates and timestamps into text and back.
 */
package com.ibm.norbevia.cdms.ds.sforce.request;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Utility class holding date formats.
 *
 */
public class DateUtility {
	/**
	 * The pattern adds milliseconds and a numeric time-zone offset after the seconds.
	 */
	public static final DateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
	public static final DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
}
