/*
 * Delegates a task through a chain over a DelegateContext: the persisted task is loaded, the
 * operation validated, the delegation persisted through a retry wrapper around a transaction
 * wrapper, and the response built. When inboxCheck is true, a CheckInboxAndSubscriptionsHandler is
 * attached after the response handler. The flag is fixed per instance by the constructor and
 * defaults to true. Finally the context goes to this handler's own successor.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DelegateContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CheckInboxAndSubscriptionsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.RetryHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.TransactionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.DelegatePersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.DelegateResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Delegates the task
 */
public class DelegateHandler extends APIHandler {

    /**
     * Decides whether the inbox and subscriptions check follows the response; stays true unless
     * the boolean constructor sets it.
     */
    private boolean inboxCheck = true;

    public DelegateHandler() {
    }

    /**
     * Lets a caller turn off the inbox and subscriptions step by passing false.
     */
    public DelegateHandler(boolean inboxCheck) {
        this.inboxCheck = inboxCheck;
    }

    /*
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#handleRequestImpl
     * (com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
     */
    public void handleRequestImpl (IAbstractContext aContext) throws HumanTaskServiceException {
        DelegateContext context = (DelegateContext) aContext;

        // Kept in a variable so a successor can be attached to it after the main chain is built.
        DelegateResponseHandler drh = new DelegateResponseHandler();

        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
        // Lookup, validation, the retry and transaction wrapped persist, and the response run in
        // the order written.
        gpth
                .setSuccessor(new ValidateOperationHandler())
                .setSuccessor(
                        new RetryHandler(new TransactionHandler(new DelegatePersistHandler())))
                .setSuccessor(drh);
        // With inboxCheck false, nothing is attached and the chain ends at the response handler.
        if (inboxCheck) {
            drh.setSuccessor(new CheckInboxAndSubscriptionsHandler());
        }
        // Runs the delegation chain, including the inbox check when it was attached.
        gpth.handleRequest(context);
        // Only reached if the delegation chain returns without an exception.
        handleNextRequest(aContext);
    }

    /*
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#makeContext(com.norbevia
     * .pogo.pdk.BIBusEnvelope)
     */
    public IAbstractContext makeContext (BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new DelegateContext(requestEnvelope);
    }
}
