/*
 * Builds the reply to a resume request as an empty resume response, stored on the context as the
 * API response before the next handler runs. No task or request data is copied into it, so the
 * response only marks completion.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.ResumeHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ResumeContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ResumeResponseDocument;

public class ResumeResponseHandler extends ResumeHandler
{

    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException
    {
        ResumeContext context = (ResumeContext)aContext;
        ResumeResponseDocument response = ResumeResponseDocument.Factory.newInstance();
        response.addNewResumeResponse();
        context.setAPIResponseObject(response);
        handleNextRequest(context);
    }

}
