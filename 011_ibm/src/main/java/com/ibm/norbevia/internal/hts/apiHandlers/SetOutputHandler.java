package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SetOutputContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.SetOutputPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.SetOutputResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Handles a set-output request: load the task, validate the operation, persist the output, then
 * respond.
 */
public class SetOutputHandler extends APIHandler {

    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        // context which this handler will modify.
        SetOutputContext rc = (SetOutputContext) aContext;

        // get the task which this context is associated with.
        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();

        // add the next link
        gpth.setSuccessor(new ValidateOperationHandler()).setSuccessor(
                new SetOutputPersistHandler()).setSuccessor(
                new SetOutputResponseHandler());

        // pass the context to the first link in the chain.
        gpth.handleRequest(rc);

        // pass the context to the next link in the chain.
        handleNextRequest(aContext);

    }

    /**
     * Must return a SetOutputContext to match the cast in handleRequestImpl.
     */
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new SetOutputContext(requestEnvelope);

    }
}
