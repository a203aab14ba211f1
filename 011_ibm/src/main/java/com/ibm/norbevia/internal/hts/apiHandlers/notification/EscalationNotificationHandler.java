package com.ibm.norbevia.internal.hts.apiHandlers.notification;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSEscalation;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Service handler for notifying recipients of escalations.
 * <p>
 * This handler processes each escalation of the task's class and sends
 * local notifications for those whose conditions hold.
 */
public class EscalationNotificationHandler extends NotificationHandler {

	/**
	 * Processes and sends notifications for the task
	 * @param context object passed between handlers in the chain of responsibilities
	 * @throws HumanTaskServiceException
	 */
	@Override
	public void handleRequestImpl(IAbstractContext context)
			throws HumanTaskServiceException {

		// Process the escalations of the task.
		HTSTask task = context.getPersistedTask();
		// With no persisted task, no escalations are processed, but the chain still continues.
		if (task != null) {
			HTSTaskclass tc = task.getHtsTaskclass();
			// Escalations come from the task class, not from a deadline. Each one whose condition
			// holds fires its local notification.
			if (tc.getHtsEscalations() != null) {
				// process each escalation
				for (HTSEscalation hTSEscalation : tc.getHtsEscalations()) {
					processEscalation(context, hTSEscalation);
				}
			}
		}
		handleNextRequest(context);
	}
}
