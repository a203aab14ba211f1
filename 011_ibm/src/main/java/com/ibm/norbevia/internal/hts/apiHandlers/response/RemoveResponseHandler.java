/*
 * Builds the reply to a remove request as an empty remove response, stored on the context as the
 * API response before the next handler runs. No task or request data is copied into it, so the
 * response only marks completion.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.RemoveHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.RemoveContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveResponseDocument;

public class RemoveResponseHandler extends RemoveHandler
{

	public RemoveResponseHandler()
	{
	}

	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
	{
		RemoveContext context = (RemoveContext)aContext;

		RemoveResponseDocument response = RemoveResponseDocument.Factory.newInstance();
		response.addNewRemoveResponse();
		context.setAPIResponseObject(response);
		handleNextRequest(context);
	}

}
