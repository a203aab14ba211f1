/*
 * Creates the reply to a notification completion by casting the context, building a document with
 * one empty response element and putting it on the context as the API response object, before
 * control goes on to the next handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.RemoveHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CompleteNotificationContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationResponseDocument;

/**
 * Response stage of completing a notification: puts an empty complete-notification response on the
 * context for the caller.
 */
public class CompleteNotificationResponseHandler extends RemoveHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        // The cast fails with ClassCastException if the chain hands this handler a context of
        // another operation.
        CompleteNotificationContext context = (CompleteNotificationContext) aContext;

        CompleteNotificationResponseDocument response = 
            CompleteNotificationResponseDocument.Factory.newInstance();
        response.addNewCompleteNotificationResponse();

        context.setAPIResponseObject(response);

        handleNextRequest(context);
    }

}
