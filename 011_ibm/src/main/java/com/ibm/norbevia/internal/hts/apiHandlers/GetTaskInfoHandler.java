/*
 * Serves a get-task-info request with a two-step sub-chain, GetPersistedTaskHandler then
 * GetTaskInfoResponseHandler, over one GetTaskInfoContext. Afterwards it hands that context to
 * this handler's own successor. No persist or validation step is placed between the two.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetTaskInfoContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.GetTaskInfoResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class GetTaskInfoHandler extends APIHandler
{
	public GetTaskInfoHandler() 
	{		
	}		
	
	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
	{
		GetTaskInfoContext context = (GetTaskInfoContext)aContext;

		GetPersistedTaskHandler getTaskInfoHandler = new GetPersistedTaskHandler();
		// Only one successor is set, so the sub-chain is just these two steps.
		getTaskInfoHandler.setSuccessor(new GetTaskInfoResponseHandler());
		getTaskInfoHandler.handleRequest(context);
		
		handleNextRequest(aContext);	
	}	

	@Override
	public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		return new GetTaskInfoContext(requestEnvelope);
	}
}
