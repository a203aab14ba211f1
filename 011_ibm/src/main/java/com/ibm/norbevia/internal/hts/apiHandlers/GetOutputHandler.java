/*
 * Handles a get-output request with a sub-chain of GetPersistedTaskHandler,
 * ValidateOperationHandler and GetOutputResponseHandler, run in that order over one
 * GetOutputContext. The same context is then passed to this handler's successor through
 * handleNextRequest.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetOutputContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.GetOutputResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class GetOutputHandler extends APIHandler
{
	public GetOutputHandler() 
	{		
	}	
	
	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
	{
		// The cast holds for contexts made by makeContext below; any other context type throws
		// ClassCastException here, before any step runs.
		GetOutputContext context = (GetOutputContext) aContext;
		
		APIHandler getOutputHandler = new GetPersistedTaskHandler();
		getOutputHandler.setSuccessor(new ValidateOperationHandler()).setSuccessor(new GetOutputResponseHandler());
		getOutputHandler.handleRequest(context);		
	
		handleNextRequest(aContext);
	}
	
	@Override
	public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		return new GetOutputContext(requestEnvelope);
	}	
}
