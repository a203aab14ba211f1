/*
 * Builds the reply to a reassign request as an empty reassign response, stored on the context as
 * the API response before the next handler runs. No task or request data is copied into it, so the
 * response only marks completion.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.ReassignHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ReassignContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ReassignResponseDocument;

public class ReassignResponseHandler extends ReassignHandler
{

    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException
    {
        ReassignContext context = (ReassignContext)aContext;
        ReassignResponseDocument response = ReassignResponseDocument.Factory.newInstance();
        response.addNewReassignResponse();
        context.setAPIResponseObject(response);
        handleNextRequest(context);

    }

}
