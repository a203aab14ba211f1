/*
 * Serves a get-rendering request. A sub-chain of GetPersistedTaskHandler,
 * GetRenderingPersistHandler and GetRenderingResponseHandler runs over one GetRenderingContext,
 * and the context then goes on to this handler's own successor via handleNextRequest. makeContext
 * supplies that context from the request envelope.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetRenderingContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.GetRenderingPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.GetRenderingResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class GetRenderingHandler extends APIHandler
{	
	public GetRenderingHandler() 
	{		
	}	
	
	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
	{
		GetRenderingContext context = (GetRenderingContext)aContext;		
			
		GetPersistedTaskHandler handler = new GetPersistedTaskHandler();
		
		// GetPersistedTaskHandler heads the sub-chain, so the rendering persist and response steps
		// come after it on the same context.
		handler.setSuccessor(new GetRenderingPersistHandler()).setSuccessor(new GetRenderingResponseHandler());

		handler.handleRequest(context);		
		
		handleNextRequest(aContext);
		
	}
	
	@Override
	public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		return new GetRenderingContext(requestEnvelope);
	}	
}
