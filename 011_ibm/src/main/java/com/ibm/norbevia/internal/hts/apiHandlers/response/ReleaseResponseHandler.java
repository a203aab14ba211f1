/*
 * Builds the reply to a release request as an empty release response, stored on the context as the
 * API response before the next handler runs. No task or request data is copied into it, so the
 * response only marks completion.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.ReleaseHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ReleaseContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ReleaseResponseDocument;

public class ReleaseResponseHandler extends ReleaseHandler
{

    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException
    {
        ReleaseContext context = (ReleaseContext)aContext;
        ReleaseResponseDocument response = ReleaseResponseDocument.Factory.newInstance();
        response.addNewReleaseResponse();
        context.setAPIResponseObject(response);
        handleNextRequest(context);
    }

}
