/*
 * Serves a task-details update by building a fresh handler chain for each request, running the
 * request's context through it, and then handing the context to this handler's own successor. The
 * chain, linked in the written order, loads the persisted task and validates the operation. It
 * then collects users for the stakeholder and potential-owner roles and persists the update inside
 * a transaction wrapped by a retry handler. Last, it builds the response and checks inboxes and
 * subscriptions. makeContext provides the UpdateTaskDetailsContext that handleRequestImpl casts
 * to.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.UpdateTaskDetailsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CheckInboxAndSubscriptionsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CollectUsersHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.RetryHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.TransactionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.UpdateTaskDetailsPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.UpdateTaskDetailsResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;

public class UpdateManualTaskHandler extends APIHandler {

	@Override
	public void handleRequestImpl(IAbstractContext aContext)
			throws HumanTaskServiceException {
		UpdateTaskDetailsContext context = (UpdateTaskDetailsContext) aContext ;

		GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
		// The role array is read from the context here, when the chain is built, before any
		// handler in it has run.
		gpth.setSuccessor(new ValidateOperationHandler())
			.setSuccessor(new CollectUsersHandler(new TGenericHumanRole[] {context.getTaskStakeHolders(),context.getPotentialOwners()}))
			.setSuccessor(new RetryHandler(new TransactionHandler(new UpdateTaskDetailsPersistHandler())))
			.setSuccessor(new UpdateTaskDetailsResponseHandler())
			.setSuccessor(new CheckInboxAndSubscriptionsHandler());
		
		gpth.handleRequest(context);
		
		handleNextRequest(aContext);

	}

	@Override
	public IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
			throws HumanTaskServiceException {
		return new UpdateTaskDetailsContext(requestEnvelope);
	}

}
