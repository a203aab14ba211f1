/*
 * Answers a stop request by attaching an empty StopResponse document to the StopContext as the API
 * response, then continuing through handleNextRequest.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.StopHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.StopContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StopResponseDocument;

public class StopResponseHandler extends
        StopHandler {

	@Override
	public void handleRequestImpl(IAbstractContext aContext)
			throws HumanTaskServiceException {
		StopContext context = (StopContext) aContext;
		 StopResponseDocument response = StopResponseDocument.Factory.newInstance();
		response.addNewStopResponse();

		context.setAPIResponseObject(response);
		// The response is already set at this point, so later handlers receive a context that
		// carries it.
		handleNextRequest(context);
	}
    
}
