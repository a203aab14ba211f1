/*
 * Builds the reply to a set-generic-human-role request: an empty SetGenericHumanRoleResponse
 * document is stored on the context as the API response, and then handleNextRequest continues the
 * chain.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.SetGenericHumanRoleHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SetGenericHumanRoleContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleResponseDocument;

public class SetGenericHumanRoleResponseHandler extends
        SetGenericHumanRoleHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {

        // Any context that is not a SetGenericHumanRoleContext fails here with a
        // ClassCastException, before any response exists.
        SetGenericHumanRoleContext context = (SetGenericHumanRoleContext) aContext;
        SetGenericHumanRoleResponseDocument response = SetGenericHumanRoleResponseDocument.Factory
                .newInstance();
        response.addNewSetGenericHumanRoleResponse();

        context.setAPIResponseObject(response);
        handleNextRequest(context);
    }
}
