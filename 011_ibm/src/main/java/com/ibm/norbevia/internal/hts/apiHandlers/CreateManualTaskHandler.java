/*
 * Creates a manual task through a chain over a CreateManualTaskContext. Users are collected from
 * the context's people assignments, the task is persisted through a retry wrapper around a
 * transaction wrapper, subscriptions are set and a simple response is built. Two further steps,
 * CreateManualTaskNotifyMSHandler and GenerateTcHandler, run after the response step. The context
 * is then passed to this handler's own successor.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CreateManualTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CollectUsersHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CreateManualTaskNotifyMSHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GenerateTcHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.RetryHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.TransactionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.CreateManualTaskPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.SimpleResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Creates a manual task
 */
public class CreateManualTaskHandler extends APIHandler {

    /*
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#handleRequestImpl
     * (com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
     */
    public void handleRequestImpl (IAbstractContext aContext) throws HumanTaskServiceException {
        // Throws ClassCastException for any context not made by makeContext below.
        CreateManualTaskContext context = (CreateManualTaskContext) aContext;

        // People assignments are read from the context when the handler is built, before any step
        // of the chain runs.
        CollectUsersHandler collectUserHandler = new CollectUsersHandler(context
                .getPeopleAssignments());

        // The persist handler sits inside TransactionHandler, which sits inside RetryHandler; the
        // retry wrapper is the outer one.
        RetryHandler retryPersistHandler = new RetryHandler(new TransactionHandler(
                new CreateManualTaskPersistHandler()));
        // SetSubscriptionsHandler has no import, so it comes from this package; the notify and
        // GenerateTc steps come after the response step.
        collectUserHandler.setSuccessor(retryPersistHandler).setSuccessor(
                new SetSubscriptionsHandler()).setSuccessor(new SimpleResponseHandler()).setSuccessor(
                new CreateManualTaskNotifyMSHandler()).setSuccessor(new GenerateTcHandler());
        // Runs all six steps in the order listed on the shared context.
        collectUserHandler.handleRequest(context);

        // Skipped if any of the creation steps throws.
        handleNextRequest(aContext);
    }

    /*
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#makeContext(com.norbevia
     * .pogo.pdk.BIBusEnvelope)
     */
    public IAbstractContext makeContext (BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new CreateManualTaskContext(requestEnvelope);
    }
}
