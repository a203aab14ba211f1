package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.RemoveContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.RemovePersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.RemoveResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Handles a remove request; unlike release, no ValidateOperationHandler sits in this chain.
 */
public class RemoveHandler extends APIHandler {

    /**
     * The cast fails with a ClassCastException if makeContext of another handler built the
     * context.
     */
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        // context which this handler will modify.
        RemoveContext rc = (RemoveContext) aContext;

        // get the task which this context is associated with.
        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();

        // add the next link
        gpth.setSuccessor(new RemovePersistHandler()).setSuccessor(
                new RemoveResponseHandler());

        // pass the context to the first link in the chain.
        gpth.handleRequest(rc);

        // pass the context to the next link in the chain.
        handleNextRequest(aContext);

    }

    /**
     * Builds the context this handler casts back to RemoveContext, so the two must stay paired.
     */
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new RemoveContext(requestEnvelope);

    }
}
