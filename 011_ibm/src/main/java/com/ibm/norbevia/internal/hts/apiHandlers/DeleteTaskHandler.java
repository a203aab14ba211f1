/*
 * Handles a delete-task request with the same kind of chain as the other delete handlers:
 * persisted-task lookup, operation validation, task deletion and response. Unlike them, it calls
 * handleNextRequest first and only afterwards builds and runs the inner chain.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DeleteTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.DeleteTaskPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.DeleteTaskResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class DeleteTaskHandler extends APIHandler
{
    @Override
    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
    {
        DeleteTaskContext context = (DeleteTaskContext)aContext;
        
        // Runs before the task is fetched or deleted, so the next step sees the context as it
        // arrived here. If it throws HumanTaskServiceException, the inner chain never runs.
        handleNextRequest(aContext);
        
        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
        gpth.setSuccessor(new ValidateOperationHandler())
        .setSuccessor(new DeleteTaskPersistHandler())
        .setSuccessor(new DeleteTaskResponseHandler());

        // Runs last, once the outer next step has returned.
        gpth.handleRequest(context);
    }

    @Override
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
    {
        return new DeleteTaskContext(requestEnvelope);
    }
}
