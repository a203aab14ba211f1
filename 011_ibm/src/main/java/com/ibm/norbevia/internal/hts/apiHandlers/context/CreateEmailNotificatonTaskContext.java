/*
 * Create context for email notifications whose request carries either a task document or a
 * notification document. processOperationData finds the first element named beplTask or
 * beplNotification anywhere under the operation and parses it. When the parsed task carries an id,
 * that task is loaded as the persisted task. People assignments and task class are resolved by
 * precedence, with the override task first, then the parsed documents or the pojo cache.
 * Notification details and the email message are plain slots that handlers fill.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts._1.BeplNotificationDocument;
import com.ibm.norbevia.internal.hts._1.BeplTaskDocument;
import com.ibm.norbevia.internal.hts.notification.NotificationDetails;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.ws_ht.PeopleAssignmentsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction;

import org.apache.xmlbeans.XmlException;
import org.dom4j.Node;

public class CreateEmailNotificatonTaskContext extends CreateContext implements
		EmailNotificationContext {
	private NotificationDetails notificationDetails = null;
	private HTSTaskclass taskClass;
	private BeplTaskDocument m_beplTask;
	private BeplNotificationDocument m_beplNotification;
	private HTSMessage emailMessage;

	public CreateEmailNotificatonTaskContext(BIBusEnvelope requestEnvelope)
			throws HumanTaskServiceException {
		super(requestEnvelope);
	}

	@Override
	protected void processOperationData() throws HumanTaskServiceException {
		Node beplTaskNode = this.getOperation()
				.selectSingleNode("//*[local-name()='beplTask']");
		Node beplNotificationNode = this.getOperation()
				.selectSingleNode("//*[local-name()='beplNotification']");
		// With neither element present, both documents stay null and no task lookup happens, so
		// getTaskId returns null and the assignments fall back to the empty default.
		if (beplTaskNode == null && beplNotificationNode == null) {
			return;
		}
		try {
			// When both elements exist, only the task element is parsed.
			if (beplTaskNode != null) {
				m_beplTask = BeplTaskDocument.Factory.parse(beplTaskNode
						.asXML());
			} else {
				m_beplNotification = BeplNotificationDocument.Factory
						.parse(beplNotificationNode.asXML());
			}
			// The persisted task is set only when an id is present.
			if (this.getTaskId() != null) {
				HTSTask task = DAOFactory.getFactory().buildTaskDAO()
						.getById(this.getTaskId());
				this.setPersistedTask(task);
			}
		} catch (XmlException e) {
			// XML parse errors are turned into a service exception through the shared utility.
			Utils.throwHumanTaskServiceException(e);
		}
	}

	public String getTaskId() {
		return m_beplTask == null || m_beplTask.getBeplTask() == null ? null
				: m_beplTask.getBeplTask().getId();
	}

	@Override
	protected FolderAction getAPIFolders() {
		return null;
	}

	@Override
	public NotificationDetails getNotificationDetails() {
		return notificationDetails;
	}

	@Override
	public void setNotificationDetails(NotificationDetails notificationDetails) {
		this.notificationDetails = notificationDetails;
	}

	@Override
	public String getComment() {
		// Takes the first element named comment anywhere under the operation. If none is present,
		// the result is an empty string rather than null.
		Node comment = this.getOperation()
				.selectSingleNode("//*[local-name()='comment']");
		String commentText = "";
		if (comment != null) {
			commentText = comment.getText();
		}

		return commentText;
	}

	@Override
	public TPeopleAssignments[] getPeopleAssignments()
			throws HumanTaskServiceException {
		PeopleAssignmentsDocument assignmentsDoc = PeopleAssignmentsDocument.Factory
				.newInstance();
		assignmentsDoc.addNewPeopleAssignments();
		// The default is a single empty assignments element, so callers get a one-element array
		// when no source supplies assignments.
		TPeopleAssignments[] assignments = { assignmentsDoc
				.getPeopleAssignments() };
		// Precedence is override task, then task document, then notification document. For
		// example, with no override and only a notification parsed, the notification's array is
		// returned.
		if (getOverrideTask() != null
				&& getOverrideTask().getPeopleAssignments() != null) {
			assignments = getOverrideTask().getPeopleAssignments();
		} else if (m_beplTask != null
				&& m_beplTask.getBeplTask().getPeopleAssignmentsArray() != null) {
			assignments = m_beplTask.getBeplTask().getPeopleAssignmentsArray();
		} else if (m_beplNotification != null
				&& m_beplNotification.getBeplNotification()
						.getPeopleAssignmentsArray() != null) {
			assignments = m_beplNotification.getBeplNotification()
					.getPeopleAssignmentsArray();
		}

		return assignments;
	}

	@Override
	public HTSTaskclass getTaskClass() {
		// The resolved class is cached in the field, so the override and cache lookups run only
		// until one of them yields a non-null value. The cache is keyed by operation name.
		if (taskClass == null)
			// try getOverrideTask
			taskClass = getOverrideTask() != null ? getOverrideTask()
					.getTaskclass() : null;

		if (taskClass == null) {
			// getPojoCache
			taskClass = getPojoCache().getLatestTaskClass(getOperationName());
		}

		return taskClass;
	}

	@Override
	public HTSMessage getEmailMessage() {
		return emailMessage;
	}

	public void setEmailMessage(HTSMessage emailTask) {
		this.emailMessage = emailTask;
	}
}
