package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SetPriorityContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.SetPriorityPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.SetPriorityResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Handles a set-priority request; the chain loads the task but skips ValidateOperationHandler.
 */
public class SetPriorityHandler extends APIHandler {

    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        // context which this handler will modify.
        SetPriorityContext rc = (SetPriorityContext) aContext;

        // get the task which this context is associated with.
        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();

        // add the next link
        gpth.setSuccessor(new SetPriorityPersistHandler()).setSuccessor(
                new SetPriorityResponseHandler());

        // pass the context to the first link in the chain.
        gpth.handleRequest(rc);

        // pass the context to the next link in the chain.
        handleNextRequest(aContext);

    }

    /**
     * Must return a SetPriorityContext to match the cast in handleRequestImpl.
     */
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new SetPriorityContext(requestEnvelope);

    }
}
