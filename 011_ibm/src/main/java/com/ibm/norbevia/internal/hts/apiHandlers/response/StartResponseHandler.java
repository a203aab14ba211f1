/*
 * Builds the reply for a start request: the shared context is cast to StartContext and given a
 * fresh, empty StartResponse document as its API response, and control then moves to the next
 * handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.StartHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.StartContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument;

public class StartResponseHandler extends
        StartHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {

        StartContext context = (StartContext) aContext;
        StartResponseDocument response = StartResponseDocument.Factory
                .newInstance();
        // The reply holds only this empty element, with no task data.
        response.addNewStartResponse();

        context.setAPIResponseObject(response);
        handleNextRequest(context);
    }
}
