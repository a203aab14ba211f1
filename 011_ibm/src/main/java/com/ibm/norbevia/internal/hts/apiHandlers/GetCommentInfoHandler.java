/*
 * Handles a get-comment-info request. Its chain starts with GetPersistedTaskForCommentHandler from
 * the persist package instead of the GetPersistedTaskHandler most other handlers use, then runs
 * validation, the comment-info persist step and the response. The chain is built per call, and
 * afterwards the context moves on to this handler's successor.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetCommentInfoContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.GetCommentInfoPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.GetPersistedTaskForCommentHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.GetCommentInfoResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class GetCommentInfoHandler extends APIHandler
{

@Override
public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
{
    // Throws ClassCastException for a context that is not a GetCommentInfoContext.
    GetCommentInfoContext context = (GetCommentInfoContext)aContext;

    GetPersistedTaskForCommentHandler gpfch = new GetPersistedTaskForCommentHandler();
    // The task is looked up before validation, and validation runs before the comment-info persist
    // step.
    gpfch.setSuccessor(new ValidateOperationHandler())
         .setSuccessor(new GetCommentInfoPersistHandler())
         .setSuccessor(new GetCommentInfoResponseHandler())
         ;
    
    gpfch.handleRequest(context);
    // Called only after the response step returns normally.
    handleNextRequest(aContext);
}

@Override
public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
{
    return new GetCommentInfoContext(requestEnvelope);
}
}
