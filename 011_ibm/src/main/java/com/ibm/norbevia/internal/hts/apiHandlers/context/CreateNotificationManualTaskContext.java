package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts._1.BeplNotificationDocument;
import com.ibm.norbevia.internal.hts._1.CogBeplNotification;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction;

import org.apache.xmlbeans.XmlException;
import org.dom4j.Node;

/**
 * Context for creating a notification from a request whose operation holds a beplNotification
 * element: the notification's name, priority, recipients, presentation elements and folders.
 */
public class CreateNotificationManualTaskContext extends CreateContext {

	/**
	 * Set by processOperationData during the superclass constructor, so it has no initializer.
	 */
	private BeplNotificationDocument m_beplNotification;

	public CreateNotificationManualTaskContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		super(requestEnvelope);
	}

	@Override
	protected void processOperationData() throws HumanTaskServiceException {
		// Searched by local name, so namespace prefixes do not matter; the first match is used.
		Node beplNotificationNode = this.getOperation().selectSingleNode("//*[local-name()='beplNotification']");
		// The leading // searches from the document root, not only under the operation.
		if (beplNotificationNode == null) {
			Utils.throwHumanTaskServiceException(UsI18NCode.MSG_US_INVALID_PARAMETER, new Object[] { "beplNotification",
					getOperationName(), null });
		}
		try {
			// Parsed from the XML text, so the XmlBeans document is separate from the dom4j tree.
			// Changes to one do not reach the other.
			m_beplNotification = BeplNotificationDocument.Factory.parse(beplNotificationNode.asXML());
		} catch (XmlException e) {
			Utils.throwHumanTaskServiceException(e);
		}
	}

	public CogBeplNotification getBeplNotification() {
		return m_beplNotification.getBeplNotification();
	}

	@Override
	protected FolderAction getAPIFolders() {
		// The folders always come from the request's beplNotification. The override task is not
		// consulted here.
		return getBeplNotification().getFolders();
	}

	/**
	 * The override task's people assignments when it has any, otherwise the beplNotification's.
	 */
	public TPeopleAssignments[] getPeopleAssignments() {
		if (getOverrideTask() != null && getOverrideTask().getPeopleAssignments() != null) {
			return getOverrideTask().getPeopleAssignments();
		}
		// Used only when the override task has no assignments. A null array from the override task
		// falls through to this one.
		return getBeplNotification().getPeopleAssignmentsArray();
	}
}
