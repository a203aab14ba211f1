package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ReopenContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CheckReopenHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.ReopenPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.ReopenResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Handles a reopen request; CheckReopenHandler runs after general validation and before anything
 * is persisted.
 */
public class ReopenHandler extends APIHandler {

    /**
     * The chain runs in the order it is built, so the stored task is loaded before either check
     * sees it.
     */
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        // context which this handler will modify.
        ReopenContext rc = (ReopenContext) aContext;

        // get the task which this context is associated with.
        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();

        // add the next link
        gpth.setSuccessor(new ValidateOperationHandler()).setSuccessor(
                new CheckReopenHandler()).setSuccessor(
                new ReopenPersistHandler()).setSuccessor(
                new ReopenResponseHandler());

        // pass the context to the first link in the chain.
        gpth.handleRequest(rc);

        // pass the context to the next link in the chain.
        handleNextRequest(aContext);

    }

    /**
     * Must return a ReopenContext, because handleRequestImpl casts to that type.
     */
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new ReopenContext(requestEnvelope);

    }
}
