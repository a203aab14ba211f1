/*
 * Sets an empty ExitResponse document as the context's API response for an exit request. Unlike
 * most handlers in this package, it does not call handleNextRequest itself.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ExitResponseDocument;

public class ExitResponseHandler extends APIHandler
{
	@Override
	public void handleRequestImpl(final IAbstractContext context)
			throws HumanTaskServiceException 			 
	{	
		ExitResponseDocument erd = 
			 ExitResponseDocument.Factory.newInstance();
		erd.addNewExitResponse();
        // Nothing is read from the context, so every exit request gets the same reply content.
        context.setAPIResponseObject(erd);
	}
}
