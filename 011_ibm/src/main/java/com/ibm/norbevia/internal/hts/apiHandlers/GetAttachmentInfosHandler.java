/*
 * Serves a get-attachment-infos request through a new chain on each call: persisted-task lookup,
 * operation validation, the attachment-infos persist step, then the response. One
 * GetAttachmentInfosContext carries data between the steps. After the chain, the context goes to
 * this handler's own next step.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetAttachmentInfosContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.GetAttachmentInfosPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.GetAttachmentInfosResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class GetAttachmentInfosHandler extends APIHandler
{
@Override
public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
{
    // The cast throws ClassCastException unless the context is a GetAttachmentInfosContext.
    GetAttachmentInfosContext context = (GetAttachmentInfosContext)aContext;
    
    GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
    // Validation follows the task lookup and comes before the persist step reads anything.
    gpth.setSuccessor(new ValidateOperationHandler())
        .setSuccessor(new GetAttachmentInfosPersistHandler())
        .setSuccessor(new GetAttachmentInfosResponseHandler());

    gpth.handleRequest(context);
    // Runs only if the inner chain completes without an exception.
    handleNextRequest(aContext);
}

@Override
public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
{
    return new GetAttachmentInfosContext(requestEnvelope);
}
}
