/*
 * Handles a fail request. A fresh chain loads the persisted task, validates the operation, runs
 * the fail persist step, calls CallBackHandler and then builds the response, all on one
 * FailContext. The context then goes on to this handler's own next step.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.FailContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CallBackHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.FailPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.FailResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class FailHandler extends APIHandler
{

    @Override
    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
    {
        // Throws ClassCastException for any context that is not a FailContext.
        FailContext context = (FailContext)aContext;

        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
        gpth.setSuccessor(new ValidateOperationHandler())
        .setSuccessor(new FailPersistHandler())
        .setSuccessor(new CallBackHandler())
        .setSuccessor(new FailResponseHandler());

        gpth.handleRequest(context);
        // Skipped if any of the five inner steps throws HumanTaskServiceException.
        handleNextRequest(aContext);
    }

    @Override
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
    {
        return new FailContext(requestEnvelope);
    }
}
