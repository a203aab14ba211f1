/*
 * Handles a delete-fault request. It loads the persisted task, validates the operation, runs the
 * fault-delete persist step and builds the reply, passing one DeleteFaultContext through a chain
 * that is created anew on each call. The context moves on to this handler's own successor only
 * after that chain has run.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DeleteFaultContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.DeleteFaultPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.DeleteFaultResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class DeleteFaultHandler extends APIHandler
{
    @Override
    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
    {
        // Acts as a type check: a context of any other class raises ClassCastException here,
        // before any inner handler runs.
        DeleteFaultContext context = (DeleteFaultContext)aContext;

        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
        gpth.setSuccessor(new ValidateOperationHandler())
        .setSuccessor(new DeleteFaultPersistHandler())
        .setSuccessor(new DeleteFaultResponseHandler());
        
        gpth.handleRequest(context);
        // Runs after the whole inner chain, so a HumanTaskServiceException from any inner step
        // skips it.
        handleNextRequest(aContext);
    }

    @Override
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
    {
        return new DeleteFaultContext(requestEnvelope);
    }
}
