/*
 * Answers a my-tasks request by running UpdateInboxesPersistHandler, GetMyTasksPersistHandler and
 * GetMyTasksResponseHandler as a sub-chain over one context, then passing that context on through
 * handleNextRequest. The context itself comes from makeContext, which wraps the request envelope
 * in a GetMyTasksContext.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetMyTasksContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.GetMyTasksPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.UpdateInboxesPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.GetMyTasksResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class GetMyTasksHandler extends APIHandler
{
	public GetMyTasksHandler()
	{		
	}
	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
	{
		UpdateInboxesPersistHandler updater = new UpdateInboxesPersistHandler();
		GetMyTasksPersistHandler getMyTasksPersisthandler = new GetMyTasksPersistHandler();
		GetMyTasksResponseHandler getMyTasksResponseHandler = new GetMyTasksResponseHandler();
		// The inbox update is the head of the sub-chain, so the request enters there before the
		// task query and response steps see the context.
		updater.setSuccessor(getMyTasksPersisthandler).setSuccessor(getMyTasksResponseHandler);
		updater.handleRequest(aContext);	
		
		handleNextRequest(aContext);	
	}
	

	@Override
	public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		return new GetMyTasksContext(requestEnvelope);
	}
}
