/*
 * Handles a get-fault request on one GetFaultContext. The chain loads the persisted task, runs the
 * fault persist step, validates the operation and then builds the response. It is rebuilt on each
 * call, and the context moves to this handler's next step afterwards.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetFaultContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.GetFaultPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.GetFaultResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class GetFaultHandler extends APIHandler
{
    @Override
    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
    {
        // Throws ClassCastException unless the context is a GetFaultContext.
        GetFaultContext context = (GetFaultContext)aContext;

        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
        // As in the comment handlers, the persist step precedes validation in this chain.
        gpth.setSuccessor(new GetFaultPersistHandler())
            .setSuccessor(new ValidateOperationHandler())
            .setSuccessor(new GetFaultResponseHandler());

        gpth.handleRequest(context);
        
        // Runs only after the inner chain has returned without an exception.
        handleNextRequest(aContext);
    }

    @Override
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
    {
        return new GetFaultContext(requestEnvelope);
    }
}
