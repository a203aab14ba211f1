/*
 * Builds the activate reply. The shared context is cast to its activate type, and an empty
 * response document gets one response element. The document is stored on the context, and control
 * then moves to the next handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.ActivateHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ActivateContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateResponseDocument;

/**
 * Response stage of activate: puts an empty activate response on the context for the caller.
 */
public class ActivateResponseHandler extends ActivateHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        // The cast throws ClassCastException if a context of another operation reaches this
        // handler.
        ActivateContext context = (ActivateContext) aContext;

        ActivateResponseDocument response = ActivateResponseDocument.Factory
                .newInstance();
        response.addNewActivateResponse();

        context.setAPIResponseObject(response);

        handleNextRequest(context);
    }

}
