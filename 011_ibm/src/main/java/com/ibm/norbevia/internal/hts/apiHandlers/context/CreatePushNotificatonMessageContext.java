package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts._1.PushNotificationTask;
import com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument;
import com.ibm.norbevia.internal.hts.notification.NotificationDetails;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.ws_ht.PeopleAssignmentsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.dom4j.Node;

/**
 * Context for sending a push notification message (by e-mail) for a task: the request's
 * pushNotificationTask with its subject and description, the people to send it to and an
 * optional comment.
 */
public class CreatePushNotificatonMessageContext extends CreateContext implements EmailNotificationContext {

	/**
	 * These fields may keep initializers because processOperationData never sets them.
	 * Initializers run after the superclass constructor, so they would wipe any value set there.
	 */
	private NotificationDetails notificationDetails = null;
	private HTSTaskclass taskClass;
	/**
	 * Set by processOperationData during the superclass constructor, so it has no initializer.
	 */
	private PushNotificationTaskDocument m_pushNotificationTask;
	private HTSMessage emailMessage;

	public CreatePushNotificatonMessageContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		super(requestEnvelope);
	}

	@Override
	protected void processOperationData() throws HumanTaskServiceException {
		Node pushNode = this.getOperation().selectSingleNode("//*[local-name()='pushNotificationTask']");
		// Unlike the beplTask and beplNotification contexts, a missing payload is not an error
		// here. getPushNotificationTask then returns null.
		if (pushNode == null) {
			return;
		}
		try {
			m_pushNotificationTask = PushNotificationTaskDocument.Factory.parse(pushNode.asXML());
		} catch (XmlException e) {
			Utils.throwHumanTaskServiceException(e);
		}
	}

	public PushNotificationTask getPushNotificationTask() {
		return m_pushNotificationTask == null ? null : m_pushNotificationTask.getPushNotificationTask();
	}

	@Override
	protected FolderAction getAPIFolders() {
		// A push notification message belongs to no folders.
		return null;
	}

	public NotificationDetails getNotificationDetails() {
		return notificationDetails;
	}

	public void setNotificationDetails(NotificationDetails notificationDetails) {
		this.notificationDetails = notificationDetails;
	}

	/**
	 * The request's comment text; "" when it has none.
	 */
	public String getComment() {
		// The leading // searches from the document root, and only the first comment element is
		// used.
		Node comment = this.getOperation().selectSingleNode("//*[local-name()='comment']");
		return comment == null ? "" : comment.getText();
	}

	/**
	 * The override task's people assignments, else the request's peopleAssignments elements, else
	 * one empty assignment.
	 */
	public TPeopleAssignments[] getPeopleAssignments() throws HumanTaskServiceException {
		if (getOverrideTask() != null && getOverrideTask().getPeopleAssignments() != null) {
			return getOverrideTask().getPeopleAssignments();
		}
		// The default is one empty assignment, so the result is never an empty array.
		PeopleAssignmentsDocument assignmentsDoc = PeopleAssignmentsDocument.Factory.newInstance();
		assignmentsDoc.addNewPeopleAssignments();
		Node node = this.getOperation().selectSingleNode("//*[local-name()='peopleAssignments']");
		if (node != null) {
			try {
				// Replaces the default only when the request has a peopleAssignments element. Only
				// the first one found is used.
				assignmentsDoc = (PeopleAssignmentsDocument) XmlBeans.getContextTypeLoader().parse(node.asXML(),
						PeopleAssignmentsDocument.type, null);
			} catch (XmlException e) {
				Utils.throwHumanTaskServiceException(e);
			}
		}
		// Always exactly one element, whether parsed from the request or the empty default.
		return new TPeopleAssignments[] { assignmentsDoc.getPeopleAssignments() };
	}

	@Override
	public HTSTaskclass getTaskClass() {
		// Resolved from the override task, then from the latest task class for the operation name.
		if (taskClass == null) {
			// Cached after the first lookup that finds a task class. If neither source finds one,
			// the next call looks again.
			taskClass = getOverrideTask() != null ? getOverrideTask().getTaskclass() : null;
		}
		if (taskClass == null) {
			// The latest task class registered for this operation's name.
			taskClass = getPojoCache().getLatestTaskClass(getOperationName());
		}
		return taskClass;
	}

	public HTSMessage getEmailMessage() {
		return emailMessage;
	}

	public void setEmailMessage(HTSMessage emailMessage) {
		this.emailMessage = emailMessage;
	}
}
