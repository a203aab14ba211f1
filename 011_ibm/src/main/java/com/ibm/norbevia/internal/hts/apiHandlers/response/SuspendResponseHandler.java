/*
 * Completes a suspend request by putting an empty SuspendResponse document on the shared context
 * as its API response and then calling the next handler in turn.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.SuspendHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SuspendContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SuspendResponseDocument;

/**
 * SuspendResponseHandler is for response. it doesn't process real logic.
 * 
 */
public class SuspendResponseHandler extends
        SuspendHandler {

	@Override
	public void handleRequestImpl(IAbstractContext aContext)
			throws HumanTaskServiceException {
		// Only a SuspendContext is accepted; any other context type makes this cast throw
		// ClassCastException.
		SuspendContext context = (SuspendContext) aContext;
		SuspendResponseDocument response = SuspendResponseDocument.Factory.newInstance();
		response.addNewSuspendResponse();

		context.setAPIResponseObject(response);
		handleNextRequest(context);
	}
    
}
