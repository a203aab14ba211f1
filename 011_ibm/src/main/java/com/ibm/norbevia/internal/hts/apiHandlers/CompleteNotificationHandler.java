/*
 * Marks a notification as completed by loading the persisted task, persisting the completed state
 * and building the response, all over one CompleteNotificationContext made from the request
 * envelope. When that short sub-chain returns, the context moves on to this handler's successor.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CompleteNotificationContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.CompleteNotificationPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.CompleteNotificationResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Sets the notification as completed
 */
public class CompleteNotificationHandler extends APIHandler {

    /**
     * Explicit no-argument constructor; it sets up nothing.
     */
    public CompleteNotificationHandler() {

    }

    /*
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#handleRequestImpl
     * (com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
     */
    public void handleRequestImpl (IAbstractContext aContext) throws HumanTaskServiceException {

        // A context other than CompleteNotificationContext makes this cast throw.
        CompleteNotificationContext context = (CompleteNotificationContext) aContext;
        GetPersistedTaskHandler handler = new GetPersistedTaskHandler();
        // Unlike the task completion handler, this chain has no operation validation, started
        // check or deadline step: just lookup, persist and response.
        handler.setSuccessor(new CompleteNotificationPersistHandler()).setSuccessor(
                new CompleteNotificationResponseHandler());
        handler.handleRequest(context);

        // Passes the context on only after the sub-chain has returned normally.
        handleNextRequest(aContext);
    }

    /*
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#makeContext(com.norbevia
     * .pogo.pdk.BIBusEnvelope)
     */
    public IAbstractContext makeContext (BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new CompleteNotificationContext(requestEnvelope);
    }
}
