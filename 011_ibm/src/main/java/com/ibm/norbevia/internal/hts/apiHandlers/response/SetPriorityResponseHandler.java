/*
 * Gives a set-priority request its reply: an empty SetPriorityResponse document is attached to the
 * shared context as the API response, and then handleNextRequest continues the chain.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.SetPriorityHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SetPriorityContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetPriorityResponseDocument;

/**
 * 
 * SetPriorityResponseHandler is for response. it doesn't process real logic.
 * 
 */
public class SetPriorityResponseHandler extends SetPriorityHandler {

	@Override
	public void handleRequestImpl(IAbstractContext aContext)
			throws HumanTaskServiceException {
		SetPriorityContext context = (SetPriorityContext) aContext;
		SetPriorityResponseDocument response = SetPriorityResponseDocument.Factory.newInstance();
		// Only the root element is added, so the reply confirms the call without echoing the new
		// priority or any task data.
		response.addNewSetPriorityResponse();

		context.setAPIResponseObject(response);

		handleNextRequest(context);
	}
    
}
