/*
 * Serves a delete-attachments request by building a new handler chain on every call. The chain
 * fetches the persisted task, validates the operation, runs the attachment-delete persist step and
 * builds the response, and all four steps share one DeleteAttachmentsContext. When that inner
 * chain returns, the same context goes on to this handler's own next step.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DeleteAttachmentsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.DeleteAttachmentsPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.DeleteAttachmentsResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class DeleteAttachmentsHandler extends APIHandler
{

    @Override
    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
    {
        // The cast throws ClassCastException unless the context is a DeleteAttachmentsContext,
        // such as the one makeContext builds.
        DeleteAttachmentsContext context = (DeleteAttachmentsContext)aContext;

        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
        // Each setSuccessor call is applied to the result of the call before it, so the handlers
        // are listed in the order task lookup, validation, persistence, response.
        gpth.setSuccessor(new ValidateOperationHandler())
            .setSuccessor(new DeleteAttachmentsPersistHandler())
            .setSuccessor(new DeleteAttachmentsResponseHandler());
        
        gpth.handleRequest(context);
        // Reached only if the inner chain returns without throwing HumanTaskServiceException.
        handleNextRequest(aContext);
    }

    @Override
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
    {
        return new DeleteAttachmentsContext(requestEnvelope);
    }
}
