/*
 * Handles a get-comments-by-type request with the same persist and response handlers as
 * GetCommentsHandler. The chain runs persisted-task lookup, then the comments persist step, then
 * validation, then the response. Only makeContext differs between the two classes.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractCommentsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetCommentsByTypeContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.GetCommentsPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.GetCommentsResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class GetCommentsByTypeHandler extends APIHandler
{
@Override
public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
{
    // The cast needs only an AbstractCommentsContext; it throws ClassCastException for any context
    // that is not one.
    AbstractCommentsContext context = (AbstractCommentsContext)aContext;

    GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
    // Here the persist step is chained before ValidateOperationHandler, so the comments are loaded
    // before validation runs.
    gpth.setSuccessor(new GetCommentsPersistHandler())
    .setSuccessor(new ValidateOperationHandler())
    .setSuccessor(new GetCommentsResponseHandler());

    gpth.handleRequest(context);
    // Reached only if no inner step throws.
    handleNextRequest(aContext);
}

@Override
public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
{
    return new GetCommentsByTypeContext(requestEnvelope);
}
}
