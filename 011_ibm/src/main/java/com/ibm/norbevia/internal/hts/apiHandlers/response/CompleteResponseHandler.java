/*
 * Answers a complete call with a document holding one empty complete response element; it is saved
 * on the shared context, and the context is then passed to the next handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.CompleteHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CompleteContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.CompleteResponseDocument;

/**
 * Response stage of complete: puts an empty complete response on the context for the caller.
 */
public class CompleteResponseHandler extends CompleteHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        CompleteContext context = (CompleteContext) aContext;

        CompleteResponseDocument response = 
            CompleteResponseDocument.Factory.newInstance();
        // The element is created only to give the document its response element; nothing is set on
        // it.
        response.addNewCompleteResponse();

        context.setAPIResponseObject(response);

        handleNextRequest(context);
    }

}
