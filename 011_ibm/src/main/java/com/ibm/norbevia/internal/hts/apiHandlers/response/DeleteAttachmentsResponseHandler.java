/*
 * Answers a delete-attachments call with a document holding one empty response element, saved on
 * the shared context before the next handler runs; it reports no details of which attachments were
 * removed.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.DeleteAttachmentsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DeleteAttachmentsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument;

/**
 * Response stage of deleting attachments: puts an empty delete-attachments response on the context
 * for the caller.
 */
public class DeleteAttachmentsResponseHandler extends DeleteAttachmentsHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        DeleteAttachmentsContext context = (DeleteAttachmentsContext) aContext;

        DeleteAttachmentsResponseDocument response = 
            DeleteAttachmentsResponseDocument.Factory.newInstance();
        // Creates and attaches the response element, since a document without it would carry no
        // response at all; the returned element is left unchanged.
        response.addNewDeleteAttachmentsResponse();

        context.setAPIResponseObject(response);

        handleNextRequest(context);
    }

}
