/*
 * Handles a reassign request with a four-step sub-chain over one ReassignContext:
 * GetPersistedTaskHandler, ValidateOperationHandler, ReassignPersistHandler, then
 * ReassignResponseHandler. Once that sub-chain returns, the context is handed to this handler's
 * own successor through handleNextRequest.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ReassignContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.ReassignPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.ReassignResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Task Service Reassign web service handler.
 */
public class ReassignHandler extends APIHandler
{	
	public ReassignHandler() 
	{
	}		
	
	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
	{
		// The cast expects the ReassignContext made by makeContext; another context type throws
		// ClassCastException.
		ReassignContext context = (ReassignContext) aContext;
			
		GetPersistedTaskHandler reassignHandler = new GetPersistedTaskHandler();
		// ValidateOperationHandler sits before ReassignPersistHandler, so the validation step sees
		// the context before the persist step does.
		reassignHandler.setSuccessor(new ValidateOperationHandler()).setSuccessor(new ReassignPersistHandler()).setSuccessor(new ReassignResponseHandler());
		reassignHandler.handleRequest(context);

		handleNextRequest(aContext);
	}
	
	@Override
	public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		return new ReassignContext(requestEnvelope);
	}		
}
