/*
 * Answers a skip request with an empty SkipResponse document, which is stored on the context as
 * the API response before handleNextRequest passes the context on.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.SkipHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SkipContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument;

public class SkipResponseHandler extends
        SkipHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {

        // Fails with ClassCastException if the chain hands in any context other than a
        // SkipContext.
        SkipContext context = (SkipContext) aContext;
        SkipResponseDocument response = SkipResponseDocument.Factory
                .newInstance();
        response.addNewSkipResponse();

        context.setAPIResponseObject(response);
        handleNextRequest(context);
    }
}
