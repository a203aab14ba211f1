/*
 * Handles a get-task-description request with a four-step sub-chain over one
 * GetTaskDescriptionContext: GetPersistedTaskHandler, GetTaskDescriptionPersistHandler, a wrapped
 * UpdateTaskReadBy step, then GetTaskDescriptionResponseHandler. After that sub-chain returns,
 * handleNextRequest passes the context on.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetTaskDescriptionContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.RetryHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.TransactionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.UpdateTaskReadBy;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.GetTaskDescriptionPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.GetTaskDescriptionResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class GetTaskDescriptionHandler extends APIHandler
{	
	public GetTaskDescriptionHandler() 
	{
	}
	
	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
	{
		GetTaskDescriptionContext context = (GetTaskDescriptionContext)aContext;
			
		IAPIHandler handler = new GetPersistedTaskHandler();
		
		// UpdateTaskReadBy is wrapped first in TransactionHandler and then in RetryHandler. The
		// outer wrapper is what joins the chain, typed only as IAPIHandler.
		IAPIHandler transactionHandler = new RetryHandler(new TransactionHandler(new UpdateTaskReadBy()));
		
		// The wrapped read-by step sits third, after GetTaskDescriptionPersistHandler and before
		// GetTaskDescriptionResponseHandler, so the response step sees the context only after that
		// step has run.
		handler.setSuccessor(new GetTaskDescriptionPersistHandler()).setSuccessor(transactionHandler).setSuccessor(new GetTaskDescriptionResponseHandler());

		handler.handleRequest(context);
		
		handleNextRequest(aContext);	
	}
	
	@Override
	public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException 
	{
		return new GetTaskDescriptionContext(requestEnvelope);
	}		
}
