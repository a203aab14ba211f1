/*
 * Serves a get-rendering-types request by building a fresh sub-chain on each call:
 * GetPersistedTaskHandler, then GetRenderingTypesPersistHandler, then
 * GetRenderingTypesResponseHandler. It runs that sub-chain over the GetRenderingTypesContext and
 * then hands the context to the outer successor. Because the handlers are new on each call, no
 * successor links carry over between requests.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetRenderingTypesContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.GetRenderingTypesPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.GetRenderingTypesResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class GetRenderingTypesHandler extends APIHandler
{
	public GetRenderingTypesHandler()
	{		
	}	
	
	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
	{
		// Casting first makes a context of another type fail with ClassCastException before any
		// step runs; makeContext below yields the expected type.
		GetRenderingTypesContext context = (GetRenderingTypesContext)aContext;
		
		GetPersistedTaskHandler getPersistedTaskHandler = new GetPersistedTaskHandler();
		GetRenderingTypesPersistHandler getRenderingTypesPersistHandler = new GetRenderingTypesPersistHandler();
		GetRenderingTypesResponseHandler getRenderingTypesResponseHandler = new GetRenderingTypesResponseHandler();
			
  		getPersistedTaskHandler.setSuccessor(getRenderingTypesPersistHandler).setSuccessor(getRenderingTypesResponseHandler); 
  		getPersistedTaskHandler.handleRequest(context);

		
		 handleNextRequest(aContext); 
		
	}	
	
	@Override
	public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		return new GetRenderingTypesContext(requestEnvelope);
	}
}
