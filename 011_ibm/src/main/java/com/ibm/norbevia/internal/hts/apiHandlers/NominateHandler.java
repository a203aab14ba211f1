/*
 * Handles a nominate request by running NominatePersistHandler with NominateResponseHandler as its
 * successor over one NominateContext, then passing the context to this handler's own successor. No
 * GetPersistedTaskHandler or validation step comes first; the persist handler heads the sub-chain.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.NominateContext;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.NominatePersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.NominateResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class NominateHandler extends APIHandler
{	
	public NominateHandler() 
	{		
	}		
	
	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
	{		
		// The cast expects the NominateContext built by makeContext; any other context type throws
		// ClassCastException.
		NominateContext context = (NominateContext) aContext;	
		
		NominatePersistHandler nominatePersist = new NominatePersistHandler();
		nominatePersist.setSuccessor(new NominateResponseHandler());
		nominatePersist.handleRequest(context);
		
		handleNextRequest(aContext);
	}
	
	@Override
	public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		return new NominateContext(requestEnvelope);
	}	
}
