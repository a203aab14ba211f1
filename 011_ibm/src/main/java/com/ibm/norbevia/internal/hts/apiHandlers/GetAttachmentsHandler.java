/*
 * Serves a get-attachments request on one GetAttachmentsContext. A chain rebuilt on each call runs
 * persisted-task lookup, operation validation, the attachments persist step and the response step
 * in turn. When it returns, the context is handed to this handler's next step.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetAttachmentsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.GetAttachmentsPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.GetAttachmentsResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class GetAttachmentsHandler extends APIHandler
{
@Override
public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
{
    // Works as a type check: any other context class raises ClassCastException here.
    GetAttachmentsContext context = (GetAttachmentsContext)aContext;
    
    GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
    // The persist step runs only after the validation handler has run.
    gpth.setSuccessor(new ValidateOperationHandler())
        .setSuccessor(new GetAttachmentsPersistHandler())
        .setSuccessor(new GetAttachmentsResponseHandler());

    gpth.handleRequest(context);
    
    // Skipped when an inner step throws HumanTaskServiceException.
    handleNextRequest(aContext);
}

@Override
public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
{
    return new GetAttachmentsContext(requestEnvelope);
}
}
