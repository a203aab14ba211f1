package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.ibm.norbevia.internal.hts.notification.NotificationDetails;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;

/**
 * Contract that a context must meet to drive e-mail notifications for a task or notification
 * class.
 */
public interface EmailNotificationContext extends IAbstractContext 
{
	/**
	 * @return the details
	 */
	NotificationDetails getNotificationDetails();

	/**
	 * @param details the details to set
	 */
	void setNotificationDetails(NotificationDetails details);

	/**
	 * @return the people assignments
	 */
	TPeopleAssignments[] getPeopleAssignments()throws HumanTaskServiceException;

	/**
	 * @return the task class
	 */
	HTSTaskclass getTaskClass();

	/**
	 * @return the comment
	 */
	String getComment();

	/**
	 * @return the message
	 */
	HTSMessage getEmailMessage();
}
