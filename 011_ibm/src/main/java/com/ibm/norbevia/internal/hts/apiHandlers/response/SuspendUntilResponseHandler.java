/*
 * Replies to a suspend-until request with an empty SuspendUntilResponse document: the context is
 * cast, the document is stored as the API response, and handleNextRequest continues the chain.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.SuspendUntilHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SuspendUntilContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SuspendUntilResponseDocument;

/**
 * 
 * SuspendUntilResponseHandler is for response. it doesn't process real logic.
 * 
 */
public class SuspendUntilResponseHandler extends SuspendUntilHandler {

	@Override
	public void handleRequestImpl(IAbstractContext aContext)
			throws HumanTaskServiceException {
		SuspendUntilContext context = (SuspendUntilContext) aContext;
		SuspendUntilResponseDocument response = SuspendUntilResponseDocument.Factory.newInstance();
		// No value from the request is copied into this reply; it holds only its root element.
		response.addNewSuspendUntilResponse();

		context.setAPIResponseObject(response);
		handleNextRequest(context);
	}
    
}
