/*
 * Serves a my-task-abstracts request by running an inner chain on one shared context.
 * UpdateInboxesPersistHandler runs first, then GetMyTaskAbstractsPersistHandler, then
 * GetMyTaskAbstractsResponseHandler. The same context then goes to this handler's own successor.
 * makeContext builds the GetMyTaskAbstractsContext that the chain reads.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetMyTaskAbstractsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.GetMyTaskAbstractsPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.UpdateInboxesPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.GetMyTaskAbstractsResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class GetMyTaskAbstractsHandler extends APIHandler
{
	public GetMyTaskAbstractsHandler()
	{		
	}
	
	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
	{		
		UpdateInboxesPersistHandler updator = new UpdateInboxesPersistHandler(); 
		
		// Each setSuccessor is called on the value the previous call returned, which links the
		// three steps in the order written. Only the head is kept and invoked.
		updator.setSuccessor(new GetMyTaskAbstractsPersistHandler()).setSuccessor(new GetMyTaskAbstractsResponseHandler());
		
		updator.handleRequest(aContext);
		
		handleNextRequest(aContext);	
	}
	

	@Override
	public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		return new GetMyTaskAbstractsContext(requestEnvelope);
	}
}
