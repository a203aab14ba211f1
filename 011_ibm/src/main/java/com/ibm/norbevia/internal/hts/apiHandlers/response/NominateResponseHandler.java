/*
 * Builds the reply to a nominate request as an empty nominate response. It is stored on the
 * context as the API response object before control passes to the next handler in the chain.
 * Nothing from the request or the task is copied, so the response only marks that the operation
 * finished.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.NominateHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.NominateContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateResponseDocument;

public class NominateResponseHandler extends NominateHandler
{

    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException
    {
        NominateContext context = (NominateContext)aContext;
        NominateResponseDocument response = NominateResponseDocument.Factory.newInstance();
        response.addNewNominateResponse();
        context.setAPIResponseObject(response);
        handleNextRequest(context);
    }

}
