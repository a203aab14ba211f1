/*
 * Supplies the response for a set-output call by placing an empty SetOutputResponse document on
 * the context and then passing control on through handleNextRequest. The response carries no
 * fields, only its element.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.SetOutputHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SetOutputContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetOutputResponseDocument;

public class SetOutputResponseHandler extends
        SetOutputHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {

        SetOutputContext context = (SetOutputContext) aContext;
        SetOutputResponseDocument response = SetOutputResponseDocument.Factory
                .newInstance();
        response.addNewSetOutputResponse();

        // The response is stored before the next handler is called, so handlers called afterwards
        // can read it from the context.
        context.setAPIResponseObject(response);
        handleNextRequest(context);
    }
}
