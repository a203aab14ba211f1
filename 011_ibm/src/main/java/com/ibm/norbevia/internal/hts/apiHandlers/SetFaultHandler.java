package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SetFaultContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CallBackHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.SetFaultPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.SetFaultResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Handles a set-fault request; the callback runs after persisting and before the response is
 * built.
 */
public class SetFaultHandler extends APIHandler {

    /**
     * A failure in any link throws HumanTaskServiceException, which stops the later links and the
     * outer chain.
     */
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        // context which this handler will modify.
        SetFaultContext rc = (SetFaultContext) aContext;

        // get the task which this context is associated with.
        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();

        // add the next link
        gpth.setSuccessor(new ValidateOperationHandler()).setSuccessor(
                new SetFaultPersistHandler()).setSuccessor(
                new CallBackHandler()).setSuccessor(
                new SetFaultResponseHandler());

        // pass the context to the first link in the chain.
        gpth.handleRequest(rc);

        // pass the context to the next link in the chain.
        handleNextRequest(aContext);

    }

    /**
     * Must return a SetFaultContext, because handleRequestImpl casts to that type.
     */
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new SetFaultContext(requestEnvelope);

    }
}
