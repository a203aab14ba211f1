/*
 * Creates a push notification task through a chain over a CreatePushNotificationTaskContext. Users
 * are first collected from the context's people assignments, then
 * CreatePushNotificationTaskPersistHandler runs inside a TransactionHandler that is itself wrapped
 * in a RetryHandler. Subscriptions are then set, a simple response is built, and GenerateTcHandler
 * is the last step. The same context is passed to this handler's own successor when the chain is
 * done.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CreatePushNotificationTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CollectUsersHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GenerateTcHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.RetryHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.TransactionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.CreatePushNotificationTaskPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.SimpleResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class CreatePushNotificationTaskHandler extends APIHandler {

    /*
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#handleRequestImpl
     * (com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
     */
    public void handleRequestImpl (IAbstractContext aContext) throws HumanTaskServiceException {
        // The cast accepts only the CreatePushNotificationTaskContext produced by makeContext.
        CreatePushNotificationTaskContext context = (CreatePushNotificationTaskContext) aContext;

        // People assignments are fetched from the context when this handler is created, ahead of
        // the chain run.
        CollectUsersHandler collectUserHandler = new CollectUsersHandler(context
                .getPeopleAssignments());

        // The push persist handler is wrapped first in a transaction and then in a retry handler;
        // subscriptions, response and GenerateTc follow in that order.
        collectUserHandler.setSuccessor(
                new RetryHandler(new TransactionHandler(new CreatePushNotificationTaskPersistHandler())))
                .setSuccessor(new SetSubscriptionsHandler()).setSuccessor(
                        new SimpleResponseHandler()).setSuccessor(new GenerateTcHandler());
        // Runs the collection, persist, subscription, response and GenerateTc steps on this
        // context.
        collectUserHandler.handleRequest(context);

        // Not reached if any step of the push task chain throws.
        handleNextRequest(aContext);
    }

    /*
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#makeContext(com.norbevia
     * .pogo.pdk.BIBusEnvelope)
     */
    public IAbstractContext makeContext (BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new CreatePushNotificationTaskContext(requestEnvelope);
    }
}
