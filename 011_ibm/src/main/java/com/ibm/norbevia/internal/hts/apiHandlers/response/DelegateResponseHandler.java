/*
 * Sets the delegate reply. The context is first cast to its delegate type, then one empty response
 * element inside a new document is stored on it, and then the next handler runs.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.DelegateHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DelegateContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument;

/**
 * Response stage of delegate: puts an empty delegate response on the context for the caller.
 */
public class DelegateResponseHandler extends DelegateHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        // A context of any other type fails this cast with ClassCastException before a response is
        // built.
        DelegateContext context = (DelegateContext) aContext;

        DelegateResponseDocument response = 
            DelegateResponseDocument.Factory.newInstance();
        response.addNewDelegateResponse();

        context.setAPIResponseObject(response);

        handleNextRequest(context);
    }
}
