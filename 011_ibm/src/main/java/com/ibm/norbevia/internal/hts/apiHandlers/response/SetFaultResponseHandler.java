/*
 * Answers a set-fault request with an empty SetFaultResponse document: the shared context is cast
 * to its set-fault type, the new document is stored as the API response, and the context is then
 * handed to the next handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.SetFaultHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SetFaultContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument;

public class SetFaultResponseHandler extends SetFaultHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
        // Any context other than a SetFaultContext makes this cast throw ClassCastException.
        SetFaultContext context = (SetFaultContext) aContext;
        SetFaultResponseDocument response = SetFaultResponseDocument.Factory
                .newInstance();
        response.addNewSetFaultResponse();

        context.setAPIResponseObject(response);
        handleNextRequest(context);
    }
}
