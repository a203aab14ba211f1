/*
 * Serves a get-unsubscriptions request. GetPersistedTaskHandler runs with
 * GetUnsubscriptionsResponseHandler as its single successor over one GetUnsubscriptionsContext,
 * and the context then moves on through handleNextRequest. makeContext wraps the request envelope
 * in that context type.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetUnsubscriptionsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.GetUnsubscriptionsResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class GetUnsubscriptionsHandler extends APIHandler
{	
	public GetUnsubscriptionsHandler() 
	{		
	}

	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
	{
		// The cast expects the context made by makeContext; a different IAbstractContext type
		// throws ClassCastException here.
		GetUnsubscriptionsContext context = (GetUnsubscriptionsContext) aContext;
			
			GetPersistedTaskHandler getUnsubscriptionsHandler = new GetPersistedTaskHandler();
	  		getUnsubscriptionsHandler.setSuccessor(new GetUnsubscriptionsResponseHandler()); 

			getUnsubscriptionsHandler.handleRequest(context);      		

		
		// Runs only after the sub-chain returns normally; an exception from it skips this call.
		handleNextRequest(aContext);	
	}
	
	@Override
	public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		return new GetUnsubscriptionsContext(requestEnvelope);
	}
}
