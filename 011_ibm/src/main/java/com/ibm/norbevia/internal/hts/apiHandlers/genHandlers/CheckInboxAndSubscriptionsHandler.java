/*
 * When a task's owner has changed, moves the new owner's copy of the task out of the DELETED
 * folder back to INBOX and subscribes that owner to the task's events. Nothing happens unless the
 * owner changed, an actual owner exists and that owner has a DELETED folder for the task. The
 * folder rename is committed in its own transaction before the subscriptions are made.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSFolder;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.SubscriptionUtil;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType;

public class CheckInboxAndSubscriptionsHandler extends APIHandler implements
		IAPIHandler {
	@Override
	public void handleRequestImpl(final IAbstractContext context)
			throws HumanTaskServiceException {

		HTSTask persistedTask = context.getPersistedTask();
		// Owner change alone is not enough; a task without an actual owner is skipped.
		if (context.hasOwnerChanged() && persistedTask.getActualOwner() != null) {
			// Looks up the DELETED folder that belongs to the actual owner on this task.
			HTSFolder deletedFolder = persistedTask.getFolderByNameAndUser(
					HTSFolder.UI_FOLDERS.DELETED.name(),
					persistedTask.getActualOwner());
			if (deletedFolder != null) {
				// The rename is wrapped in its own begin and commit on the current transaction
				// handler, so it is stored before any subscription runs.
				AbstractContext.getCurrentTransactionHandler()
						.beginTransaction();
				deletedFolder
						.setFolderName(HTSFolder.UI_FOLDERS.INBOX.name());
				AbstractContext.getCurrentTransactionHandler()
						.commitTransaction();
				// Seven event types: comments, both deadline kinds and four state changes.
				SubscriptionEventType.Enum[] types = {
						SubscriptionEventType.COMMENTS,
						SubscriptionEventType.COMPLETE_DEADLINE,
						SubscriptionEventType.START_DEADLINE,
						SubscriptionEventType.STATE_CHANGE_COMPLETED,
						SubscriptionEventType.STATE_CHANGE_CANCELLED,
						SubscriptionEventType.STATE_CHANGE_OWNER_CHANGED,
						SubscriptionEventType.STATE_CHANGE_STARTED };
				for (int i = 0; i < types.length; i++) {

					// Each type gets its own individual-subscribe call for the actual owner, so
					// seven calls are made for one restored folder.
					SubscriptionUtil.doSubscription(
							SubscriptionEventState.INDIVIDUAL_SUBSCRIBE,
							context, persistedTask,
							persistedTask.getActualOwner(), types[i]
									.toString());
				}
			}
		}
	}

}
