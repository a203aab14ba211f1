package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts._1.PushNotificationTask;
import com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import org.apache.xmlbeans.XmlException;
import org.dom4j.Node;

/**
 * Context for creating a push notification: a notification (beplNotification) that also carries
 * its pushNotificationTask payload (subject, description, preview, subscriptions).
 */
public class CreatePushNotificationTaskContext extends CreateNotificationManualTaskContext {

	/**
	 * Set by processOperationData during the superclass constructor, so it has no initializer.
	 */
	private PushNotificationTaskDocument m_pushNotificationTask;

	public CreatePushNotificationTaskContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		super(requestEnvelope);
	}

	@Override
	protected void processOperationData() throws HumanTaskServiceException {
		// Runs first, so a request without a beplNotification is rejected before any payload is
		// read.
		super.processOperationData();
		// The leading // searches from the document root, so the payload may sit anywhere in the
		// request.
		Node pushNode = this.getOperation().selectSingleNode("//*[local-name()='pushNotificationTask']");
		// The payload is optional; without it only the notification itself is created.
		if (pushNode != null) {
			try {
				m_pushNotificationTask = PushNotificationTaskDocument.Factory.parse(pushNode.asXML());
			} catch (XmlException e) {
				Utils.throwHumanTaskServiceException(e);
			}
		}
	}

	/**
	 * The push notification payload, or null when the request has none.
	 */
	public PushNotificationTask getPushNotificationTask() {
		// Null when processOperationData found no payload.
		return m_pushNotificationTask == null ? null : m_pushNotificationTask.getPushNotificationTask();
	}
}
