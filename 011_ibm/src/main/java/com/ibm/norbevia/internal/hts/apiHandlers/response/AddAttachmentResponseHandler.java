/*
 * Answers an add-attachment call with a response document that holds only an empty response
 * element, stored on the shared context before the next handler in the chain runs.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.AddAttachmentHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AddAttachmentContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentResponseDocument;

/**
 * Response stage of add attachment: puts an empty add-attachment response on the context for the
 * caller.
 */
public class AddAttachmentResponseHandler extends AddAttachmentHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        AddAttachmentContext context = (AddAttachmentContext) aContext;

        AddAttachmentResponseDocument response = 
            AddAttachmentResponseDocument.Factory.newInstance();
        // Without this call the document would have no response element at all; nothing is set on
        // the element, so the reply carries no data.
        response.addNewAddAttachmentResponse();

        context.setAPIResponseObject(response);

        handleNextRequest(context);
    }

}
