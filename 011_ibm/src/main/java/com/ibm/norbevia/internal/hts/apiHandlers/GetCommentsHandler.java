/*
 * Handles a get-comments request with a per-call chain: persisted-task lookup, the comments
 * persist step, operation validation and the response. It uses the same handler sequence as
 * GetCommentsByTypeHandler, so the two differ only in the context class makeContext creates. The
 * context goes to this handler's own successor afterwards.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractCommentsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetCommentsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.GetCommentsPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.GetCommentsResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class GetCommentsHandler extends APIHandler
{
    @Override
    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
    {
        // Only the AbstractCommentsContext type is required; any other context raises
        // ClassCastException.
        AbstractCommentsContext context = (AbstractCommentsContext)aContext;

        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
        // GetCommentsPersistHandler is chained before validation, so its step runs before
        // ValidateOperationHandler does.
        gpth.setSuccessor(new GetCommentsPersistHandler())
            .setSuccessor(new ValidateOperationHandler())
            .setSuccessor(new GetCommentsResponseHandler());

        gpth.handleRequest(context);
        // Skipped if any of the four inner steps throws HumanTaskServiceException.
        handleNextRequest(aContext);
    }

    @Override
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
    {
        return new GetCommentsContext(requestEnvelope);
    }
}
