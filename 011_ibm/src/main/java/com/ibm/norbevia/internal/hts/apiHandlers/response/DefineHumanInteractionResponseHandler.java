/*
 * Builds the reply to a human interaction definition: the context is cast, a human-interactions
 * response document receives one empty response element, the document is stored on the context,
 * and the next handler is then called with the same context.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument;
import com.ibm.norbevia.internal.hts.apiHandlers.DefineHumanInteractionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DefineHumanInteractionContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Response stage of defining a human interaction: puts an empty human-interactions response on the
 * context for the caller.
 */
public class DefineHumanInteractionResponseHandler extends
		DefineHumanInteractionHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        DefineHumanInteractionContext context = (DefineHumanInteractionContext) aContext;

        HumanInteractionsResponseDocument response = 
        		HumanInteractionsResponseDocument.Factory.newInstance();
        response.addNewHumanInteractionsResponse();

        context.setAPIResponseObject(response);

        // Runs after the response is set, so later handlers get a context that already holds it.
        handleNextRequest(context);
    }

}
