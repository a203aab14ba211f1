/*
 * Builds the reply to a reopen request as an empty reopen response, stored on the context before
 * the next handler runs. It works through the base context interface without a cast, so any
 * context type is accepted.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.ClaimHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ReopenResponseDocument;

public class ReopenResponseHandler extends ClaimHandler{


	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
	{

        ReopenResponseDocument response =
            ReopenResponseDocument.Factory.newInstance();
        response.addNewReopenResponse();

        aContext.setAPIResponseObject(response);

        handleNextRequest(aContext);
	}

}
