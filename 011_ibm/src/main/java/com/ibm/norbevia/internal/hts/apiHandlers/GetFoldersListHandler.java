/*
 * Handles a get-folders-list request without any persisted-task lookup. The folders-list persist
 * step heads the chain, and validation and the response follow it on one GetFoldersListContext.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetFoldersListContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.GetFoldersListPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.GetFoldersListResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class GetFoldersListHandler extends APIHandler
{

    @Override
    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
    {
        // A context that is not a GetFoldersListContext fails here with ClassCastException.
        GetFoldersListContext context = (GetFoldersListContext)aContext;

        GetFoldersListPersistHandler gflh = new GetFoldersListPersistHandler();
        // Validation runs after the persist step has already run.
        gflh.setSuccessor(new ValidateOperationHandler())
            .setSuccessor(new GetFoldersListResponseHandler());

        gflh.handleRequest(context);

        // Reached only if the three inner steps finish without throwing.
        handleNextRequest(aContext);
    }

    @Override
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
    {
        return new GetFoldersListContext(requestEnvelope);
    }
}
