/*
 * Collects shared names and values: keys for formatted fields, ids and locales, the encoding name,
 * date and time format styles, icon resource paths and short code strings.
 */
package com.ibm.norbevia.internal.hts.util;

import java.text.DateFormat;

/**
 * Container for various HTS Constants and Constant like values 
 */

public class HTSConstants
{
	/**
	 * These String fields are not final, so a reassignment is seen by every later reader; the
	 * fields from DATE_STYLE on are final.
	 */
	public static String HTS_BIBUSHEADER_TIMEZONEID = "timeZoneID";
	public static String HTS_FORMATTED_ADDED_BY = "formattedAddedBy";
	public static String HTS_FORMATTED_ADDED_AT = "formattedAddedAt";
	
	public static String HTS_ID = "id";
	public static String HTS_PARENT_ID = "parentId";
	public static String HTS_REPLY_COUNT = "replyCount";
	public static String HTS_TASK_ID = "taskId";
	
	/**
	 * A standard charset name that every Java platform supports.
	 */
	public static String HTS_ENCODING = "UTF-8";
	
	public static String HTS_FORMATTED_CREATED_ON = "formattedCreatedOn";
	public static String HTS_FORMATTED_ACTIVATION_TIME = "formattedActivationTime";
	public static String HTS_FORMATTED_EXPIRATION_TIME = "formattedExpirationTime";
	public static String HTS_FORMATTED_DUE_DATE = "formattedDueDate";
	
	/**
	 * Keys naming the product locale and the content locale.
	 */
	public static String HTS_PRODUCT_LOCALE = "productLocale";
	public static String HTS_CONTENT_LOCALE = "contentLocale";
	
	// HTS_DATE_FORMAT
	public final static int DATE_STYLE = DateFormat.MEDIUM;
	
	// HTS_DATE_FORMAT
	public final static int TIME_STYLE = DateFormat.MEDIUM;
	
	/**
	 * Paths relative to the web content root for task and notification icons.
	 */
	public static final String ICON_TASK = "fragments/myinbox/images/icon_task.gif";
	public static final String ICON_NOTIFICATION = "fragments/myinbox/images/icon_notification.gif";
	public static final String HTS_COMMENT_TYPE = "commentType";
	/**
	 * Fixed short codes; HTS_LPG_PLANNING_BASIC holds BASIC.
	 */
	public static final String HTS_LPG_CAM = "CAM";
	public static final String HTS_LPG_EMAIL = "EMAIL";
	public static final String HTS_LPG_CM = "CM";
	public static final String HTS_LPG_PLANNING_BASIC = "BASIC";

}
