package com.ibm.norbevia.internal.hts.fragment.utils;

import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.Environment;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.fragment.service.ServiceEnvironment;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.status.StateManagement;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlException;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Utilities IUtils instance.
 * 
 * 
 */
public class Utils implements IUtils {

	/**
	 * This is a replaceable singleton. setInstance swaps it for all callers in the JVM, with no
	 * synchronisation.
	 */
	private static IUtils m_instance = new Utils();

	/**
	 * Provide access to this IUtils.
	 * 
	 * @return IUtils instance
	 */
	public static IUtils instance() {
		return m_instance;
	}

	/**
	 * Inject an IUtils instance.
	 * 
	 * @param impl
	 */
	public static void setInstance(IUtils impl) {
		m_instance = impl;
	}

	/**
	 * gives the user name
	 * 
	 * @param String
	 *            camId
	 * @param locale
	 * @param context
	 * @return String user name
	 * @throws HumanTaskServiceException
	 */
	public String getUserName(String camId, Locale locale, StageContext context) throws HumanTaskServiceException {

		String strUserName = null;

		// camId is only checked for blank. The returned name is always the current environment
		// user's, not one looked up by camId.
		if (camId == null || camId.trim().equals("")) {
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_INVALID_CAM_ID);
		} else {

			strUserName = context.getEnv().getUserName();
			// Only an exact empty string falls back to the localized "unknown owner" text; null is
			// returned as is.
			if ("".equals(strUserName)) {
				strUserName = I18NUtil.getMessage(UsI18NCode.MSG_USV_UNKNOWN_OWNER, locale);
			}
		}

		return strUserName;

	}

	/**
	 * Get a formatted date value.
	 * 
	 * @param n
	 *            - XML node containing UTC formatted date
	 * @param context
	 *            - Stage context
	 * @param logger
	 *            - Logger
	 * @return The UTC date string in the local time zone
	 * 
	 */
	public String getFormattedDate(Node n, StageContext context, ServiceLogger logger) {

		String dateText = "";
		if (n != null) {
			dateText = n.getText();
		}

		return getFormattedDate(dateText, context, logger);
	}

	/**
	 * Get a formatted date value.
	 * 
	 * @param dateText
	 *            - string containing UTC formatted date
	 * @param context
	 *            - Stage context
	 * @param logger
	 *            - Logger
	 * @return The UTC date string in the local time zone
	 * 
	 */
	public String getFormattedDate(String dateText, StageContext context, ServiceLogger logger) {

		String strFormattedValue = "";
		DateFormat dateFormatter = null;
		Locale productLocale = null;
		TimeZone userTimeZone = null;
		Calendar cal = null;

		try {

			if (dateText == null || dateText.trim().equals("")) {
				return strFormattedValue;
			}

			cal = getCalendarValueFromDateString(dateText);
			productLocale = getProductLocale(context);
			dateFormatter = DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, productLocale);
			userTimeZone = getUserTimeZone(context);

			dateFormatter.setTimeZone(userTimeZone);
			strFormattedValue = dateFormatter.format(cal.getTime());

		} catch (Exception ex) {
			// On any parse or format failure the raw input text is returned, so callers may see an
			// unformatted XML date.
			strFormattedValue = handleDateFormatException(dateText, logger, ex);
		}

		return strFormattedValue;

	}

	/**
	 * Get a formatted date value.
	 * 
	 * @param n
	 *            - XML node containing UTC formatted date
	 * @param context
	 *            - Stage context
	 * @param logger
	 *            - Logger
	 * @return The UTC date string in the local time zone
	 * 
	 */
	public String getFormattedDateForDatePicker(Node n, StageContext context, ServiceLogger logger) {

		String dateText = "";
		if (n != null) {
			dateText = n.getText();
		}

		return getFormattedDateForDatePicker(dateText, context, logger);
	}

	/**
	 * Get a formatted date value.
	 * 
	 * @param dateText
	 *            - string containing UTC formatted date
	 * @param context
	 *            - Stage context
	 * @param logger
	 *            - Logger
	 * @return The UTC date string in the local time zone
	 * 
	 */
	public String getFormattedDateForDatePicker(String dateText, StageContext context, ServiceLogger logger) {

		String strFormattedValue = "";
		SimpleDateFormat simpleDateFormatter = null;

		TimeZone userTimeZone = null;
		Calendar cal = null;

		try {

			if (dateText == null || dateText.trim().equals("")) {
				return strFormattedValue;
			}

			cal = getCalendarValueFromDateString(dateText);
			userTimeZone = getUserTimeZone(context);

			// The Z pattern gives a numeric offset, e.g. 2020-01-02T03:04:05.000-0500 for a user
			// five hours behind UTC.
			simpleDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			simpleDateFormatter.setTimeZone(userTimeZone);
			strFormattedValue = simpleDateFormatter.format(cal.getTime());

		} catch (Exception ex) {
			strFormattedValue = handleDateFormatException(dateText, logger, ex);
		}

		return strFormattedValue;
	}

	/**
	 * Constructs a Calendar object from the given XML formatted date string.
	 * 
	 * @param dateText
	 *            - xml formatted date string
	 * @return Calendar object
	 * @throws XmlException
	 */
	private Calendar getCalendarValueFromDateString(String dateText) throws XmlException {

		XmlDateTime xmlDateTime = null;
		Calendar cal = null;

		// Wrap the date string in a fake element, so parsing can succeed.
		dateText = "<xml-fragment>" + dateText + "</xml-fragment>";
		xmlDateTime = XmlDateTime.Factory.parse(dateText);
		cal = xmlDateTime.getCalendarValue();

		return cal;
	}

	/**
	 * This method retrieves the user's time zone.
	 * 
	 * @param context
	 *            - Stage context
	 * @return TimeZone object
	 */
	public TimeZone getUserTimeZone(StageContext context) {

		String strUserTimeZone = null;
		TimeZone userTimeZone = null;

		try {

			strUserTimeZone = getUserPreferenceValue(context, "timeZoneID");

			if (strUserTimeZone == null || strUserTimeZone.trim().equals("")) {
				userTimeZone = TimeZone.getDefault();
			} else {
				// TimeZone.getTimeZone returns GMT for an unknown ID rather than failing, so a bad
				// preference silently becomes GMT.
				userTimeZone = TimeZone.getTimeZone(strUserTimeZone);
			}

		} catch (Exception ex) {
			userTimeZone = TimeZone.getDefault();
		}

		return userTimeZone;

	}

	/**
	 * This method retrieves the value of the user preference property.
	 * 
	 * @param context
	 *            Stage Context
	 * @param userPreferencePropertyName
	 *            a valid User Preference property name.
	 * @return The property value
	 * @throws Exception
	 */
	public String getUserPreferenceValue(StageContext context, String userPreferencePropertyName) throws Exception {

		String strPropertyValue = null;
		Environment env = null;
		ServiceEnvironment serviceEnvironment = null;
		BIBusEnvelope biBusEnvelope = null;

		try {

			// A null context, blank property name, non-service environment or missing envelope
			// each yield null rather than an exception.
			if ((context != null) && (userPreferencePropertyName != null) && !userPreferencePropertyName.trim().equals("")) {

				env = context.getEnv();

				if (env instanceof ServiceEnvironment) {

					serviceEnvironment = (ServiceEnvironment) env;
					biBusEnvelope = serviceEnvironment.getEnvelope();

					if (biBusEnvelope != null) {
						strPropertyValue = biBusEnvelope.getUserPreferenceValue(userPreferencePropertyName);
					}

				}
			}
		} catch (Exception ex) {
			throw ex;
		}

		return strPropertyValue;
	}

	/**
	 * This method retrieves the user's portal locale.
	 * 
	 * @param context
	 *            - Stage context
	 * @return Locale object
	 */
	public Locale getProductLocale(StageContext context) {

		String strProductLocale = null;
		Locale productLocale = null;
		Environment env = null;

		try {

			env = context.getEnv();
			strProductLocale = env.getProductLocale();

			if (strProductLocale == null || strProductLocale.trim().equals("")) {
				productLocale = Locale.getDefault();
			} else {
				// The whole string is used as the language, so a value like "en_US" is not split
				// into language and country.
				productLocale = new Locale(strProductLocale);
			}

		} catch (Exception ex) {
			if (productLocale == null) {
				productLocale = Locale.getDefault();
			}
		}

		return productLocale;
	}

	/**
	 * Counts the number of users/groups in a role, up to a maximum of three.
	 * 
	 * 
	 */
	public int countUsersInRole(Element xmlRole, StageContext context, ServiceLogger logger, String message) {
		int count = 0;

		try {
			if (xmlRole != null) {
				Iterator<?> iterator = xmlRole.elementIterator("users");
				// The shared cap of three is applied across users, then groups. For example, 2
				// users and 5 groups give 3.
				while (iterator != null && iterator.hasNext() && count < 3) {
					iterator.next();
					count++;
				}
				iterator = xmlRole.elementIterator("groups");
				while (iterator != null && iterator.hasNext() && count < 3) {
					iterator.next();
					count++;
				}
			}
		} catch (Exception e) {
		}

		return count;
	}

	/**
	 * Add the set of capabilities to this task. A capability stipulates if an action should be shown on the list of
	 * available actions.
	 * 
	 * @param taskAbstract
	 *            The XML representation of the task abstract
	 * @param context
	 *            Service context
	 * @throws HumanTaskServiceException
	 */
	public void appendMethodCapabilities(Element taskAbstract, StageContext context, List<HTSRole.Roles> roles,
			TStatus.Enum inStatus, HTSTask.TYPE type, String[] allowedMethods) throws HumanTaskServiceException {

		List<String> allowedList = new ArrayList<String>(Arrays.asList(allowedMethods));
		Map<String, Boolean> methodMap = new HashMap<String, Boolean>();
		Node isSkipableNode = taskAbstract.selectSingleNode("*[local-name()='isSkipable']");
		String skipable = isSkipableNode == null ? "false" : isSkipableNode.getText();

		Node readLevelNode = taskAbstract.selectSingleNode("*[local-name()='taskReadLevelForCurrentUser']");
		// A missing or empty read level defaults to LOOKED_AT. Any other text must match an enum
		// name exactly, or valueOf throws IllegalArgumentException.
		HTSTaskReadBy.READ_LEVEL readLevel = readLevelNode != null && (readLevelNode == null || !readLevelNode.getText().equals("")) ? HTSTaskReadBy.READ_LEVEL.valueOf(readLevelNode.getText()) : HTSTaskReadBy.READ_LEVEL.LOOKED_AT;

		boolean methodValid = Boolean.valueOf(skipable);
		addToCapabilityMap(true, "delegate", allowedList, methodMap, inStatus, roles, type, readLevel);
		addToCapabilityMap(true, "claim", allowedList, methodMap, inStatus, roles, type, readLevel);
		addToCapabilityMap(true, "complete", allowedList, methodMap, inStatus, roles, type, readLevel);
		addToCapabilityMap(true, "completeNotification", allowedList, methodMap, inStatus, roles, type, readLevel);
		addToCapabilityMap(true, "updateTaskDetails", allowedList, methodMap, inStatus, roles, type, readLevel);
		// Skip is offered only when the task's isSkipable text parses as true. Otherwise its entry
		// is present but false.
		addToCapabilityMap(methodValid, "skip", allowedList, methodMap, inStatus, roles, type, readLevel);

		HTSSDKUtils.setValidMethods(taskAbstract, methodMap);
	}

	/**
	 * @param taskAbstract
	 * @return roles information from the task abstract.
	 */
	public List<HTSRole.Roles> getRolesForTask(Element taskAbstract, StageContext context) {
		String cam_id = context.getEnv().getUserID();

		// The anonymous user is mapped to its CAMID form. cam_id is not used after this point.
		if (cam_id.equals("__unknown__")) {
			cam_id = "CAMID(\"::Anonymous\")";
		}

		String xPath = "./*[local-name()='roles']/*[local-name()='role']";

		@SuppressWarnings("unchecked")
		List<Node> nodeList = taskAbstract.selectNodes(xPath);

		List<HTSRole.Roles> roles = new ArrayList<HTSRole.Roles>();

		Iterator<Node> itr = nodeList.iterator();

		while (itr.hasNext()) {
			Node node = itr.next();
			String text = node.getText();
			HTSRole.Roles role = HTSRole.Roles.findRole(text);
			if (!HTSRole.Roles.ANY.equals(role)) {
				roles.add(role);
			}

		}

		return roles;
	}

	/**
	 * @param taskAbstract
	 * @param propName
	 * @return String value for the task property
	 */
	public String getTaskProperty(Element taskAbstract, String propName) {

		String text = "";
		// propName is inserted into the XPath unescaped, so it must be a plain element name
		// without quotes.
		Node childNode = taskAbstract.selectSingleNode("./*[local-name()='" + propName + "']");

		if (childNode != null) {
			text = childNode.getText();
		}

		return text;
	}

	private void addToCapabilityMap(boolean valid, String method, List<String> allowedList, Map<String, Boolean> methodMap, TStatus.Enum status, List<HTSRole.Roles> roles, HTSTask.TYPE type, HTSTaskReadBy.READ_LEVEL readLevel) {
		// Methods filtered out are left out of the map entirely rather than stored as false.
		if (allowedList.isEmpty() || allowedList.contains(method)) {
			boolean methodValid = valid && validateOperation(method, roles, status, type, readLevel);
			methodMap.put(method, methodValid);
		}
	}

	private boolean validateOperation(String op, List<HTSRole.Roles> roles, TStatus.Enum status, HTSTask.TYPE type, HTSTaskReadBy.READ_LEVEL readLevel) {
		boolean valid = false;
		try {
			// StateManagement's constructor acts as the check. It either throws
			// HumanTaskServiceException, meaning not allowed, or the operation is valid. The
			// object itself is discarded.
			new StateManagement(op, roles.toArray(new HTSRole.Roles[0]), status, type, readLevel);
			valid = true;
		} catch (HumanTaskServiceException e) {
			e.getMessage();
		}
		return valid;
	}

	/**
	 * Log the date format exception and return.
	 * 
	 * @param text
	 * @param logger
	 * @param ex
	 */
	private String handleDateFormatException(String text, ServiceLogger logger, Exception ex) {

		if (logger != null && logger.isErrorEnabled()) {
			logger.error("There was an ERROR formatting the date.", ex);
		}
		
		String strFormattedValue = "";
		if (text != null && !text.trim().equals("")) {
			strFormattedValue = text;
		}
		return strFormattedValue;
	}

}
