/*
 * Handles a forward request on one ForwardContext. The chain loads the persisted task, validates
 * the operation, runs the forward persist step inside transaction and retry wrappers, builds the
 * response and then runs an inbox-and-subscriptions check. A new chain is built on each call, and
 * the context moves to this handler's successor afterwards.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ForwardContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CheckInboxAndSubscriptionsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.RetryHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.TransactionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.ForwardPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.ForwardResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class ForwardHandler extends APIHandler
{
    @Override
    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
    {
        // Throws ClassCastException unless the context is a ForwardContext.
        ForwardContext context = (ForwardContext)aContext;
        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
        gpth.setSuccessor(new ValidateOperationHandler())
            .setSuccessor(new RetryHandler(new TransactionHandler(new ForwardPersistHandler())))
            .setSuccessor(new ForwardResponseHandler())
            .setSuccessor(new CheckInboxAndSubscriptionsHandler())
            ;

        gpth.handleRequest(context);
        // Reached only if the whole inner chain, retry wrapper included, returns without throwing.
        handleNextRequest(aContext);
    }

    @Override
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
    {
        return new ForwardContext(requestEnvelope);
    }
}
