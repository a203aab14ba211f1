/*
 * Builds the reply to a subscription change: a new response document gets one empty response
 * element and becomes the API response object on the context, after which the request moves on to
 * the next handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.ChangeSubscriptionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ChangeSubscriptionContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ChangeSubscriptionResponseDocument;

/**
 * Response stage of a subscription change: puts an empty change-subscription response on the
 * context for the caller.
 */
public class ChangeSubscriptionResponseHandler extends ChangeSubscriptionHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        // The cast needs a ChangeSubscriptionContext; any other context type fails here with
        // ClassCastException before a response is made.
        ChangeSubscriptionContext context = (ChangeSubscriptionContext) aContext;

        ChangeSubscriptionResponseDocument response = 
            ChangeSubscriptionResponseDocument.Factory.newInstance();
        response.addNewChangeSubscriptionResponse();

        context.setAPIResponseObject(response);

        handleNextRequest(context);
    }
}
