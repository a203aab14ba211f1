package com.ibm.norbevia.internal.hts.fragment.utils;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

import java.util.List;
import java.util.Locale;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Contract for the task-list fragment helpers. Callers reach it through Utils.instance(), so a
 * replacement set with Utils.setInstance must keep the empty-input and fallback behaviour
 * described on each method.
 */
public interface IUtils {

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

	public String getUserName(String camId, Locale locale, StageContext context) throws HumanTaskServiceException;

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
	 * 
	 */
	public String getFormattedDate(Node n, StageContext context, ServiceLogger logger);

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
	 * 
	 */

	public String getFormattedDate(String dateText, StageContext context, ServiceLogger logger);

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
	 * 
	 */

	public String getFormattedDateForDatePicker(Node n, StageContext context, ServiceLogger logger);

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
	 * 
	 */
	public String getFormattedDateForDatePicker(String dateText, StageContext context, ServiceLogger logger);

	/**
	 * Counts the number of users/groups in a role, up to a maximum of three.
	 * 
	 * 
	 */
	public int countUsersInRole(Element xmlRole, StageContext context, ServiceLogger logger, String message);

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
			TStatus.Enum inStatus, HTSTask.TYPE type, String[] methods) throws HumanTaskServiceException;

	/**
	 * @param xmlTaskData
	 * @return roles information from the task abstract.
	 */
	public List<HTSRole.Roles> getRolesForTask(Element xmlTaskData, StageContext context);

	/**
	 * @param xmlTaskData
	 * @param string
	 * @return String value for the task property
	 */
	public String getTaskProperty(Element xmlTaskData, String string);

}
