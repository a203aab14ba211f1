/*
 * Sets the claim reply: a document with a single empty claim response element is stored on the
 * context, and then the next handler runs.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.ClaimHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ClaimContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ClaimResponseDocument;

/**
 * Response stage of claim: puts an empty claim response on the context for the caller.
 */
public class ClaimResponseHandler extends ClaimHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        ClaimContext context = (ClaimContext) aContext;

        ClaimResponseDocument response = 
            ClaimResponseDocument.Factory.newInstance();
        // Creates and attaches the response element; the returned element is not kept because the
        // reply has no fields to fill.
        response.addNewClaimResponse();

        context.setAPIResponseObject(response);

        handleNextRequest(context);
    }

}
