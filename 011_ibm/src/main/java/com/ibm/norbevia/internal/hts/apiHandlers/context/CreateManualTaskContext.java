package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts._1.BeplTaskDocument;
import com.ibm.norbevia.internal.hts._1.CogBeplTask;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction;

import org.apache.xmlbeans.XmlException;
import org.dom4j.Node;

/**
 * Context for creating a manual task from a request whose operation holds a beplTask element:
 * the task's name, priority, times, people, presentation elements and folders.
 */
public class CreateManualTaskContext extends CreateContext {

	/**
	 * Set by processOperationData during the superclass constructor, so it has no initializer.
	 */
	private BeplTaskDocument m_beplTask;

	public CreateManualTaskContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		super(requestEnvelope);
	}

	@Override
	protected void processOperationData() throws HumanTaskServiceException {
		// Searched by local name, so namespace prefixes do not matter; the first match is used.
		Node beplTaskNode = this.getOperation().selectSingleNode("//*[local-name()='beplTask']");
		// The leading // searches from the document root, not only under the operation.
		if (beplTaskNode == null) {
			Utils.throwHumanTaskServiceException(UsI18NCode.MSG_US_INVALID_PARAMETER, new Object[] { "beplTask",
					getOperationName(), null });
		}
		try {
			// Parsed from the XML text, so the XmlBeans document is separate from the dom4j tree.
			// Changes to one do not reach the other.
			m_beplTask = BeplTaskDocument.Factory.parse(beplTaskNode.asXML());
		} catch (XmlException e) {
			Utils.throwHumanTaskServiceException(e);
		}
	}

	public CogBeplTask getBeplTask() {
		return m_beplTask.getBeplTask();
	}

	@Override
	protected FolderAction getAPIFolders() {
		// The folders always come from the request's beplTask. The override task is not consulted
		// here.
		return getBeplTask().getFolders();
	}

	/**
	 * The override task's people assignments when it has any, otherwise the beplTask's.
	 */
	public TPeopleAssignments[] getPeopleAssignments() {
		if (getOverrideTask() != null && getOverrideTask().getPeopleAssignments() != null) {
			return getOverrideTask().getPeopleAssignments();
		}
		// Used only when the override task has no assignments. A null array from the override task
		// falls through to this one.
		return getBeplTask().getPeopleAssignmentsArray();
	}
}
