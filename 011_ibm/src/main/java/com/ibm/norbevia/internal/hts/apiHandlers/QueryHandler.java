/*
 * Serves a query request with a sub-chain of UpdateInboxesPersistHandler, QueryPersistHandler and
 * QueryResponseHandler, run over one QueryContext built by makeContext. handleNextRequest is not
 * called here, so after the sub-chain this handler passes nothing on to a successor of its own.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.QueryContext;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.QueryPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.UpdateInboxesPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.QueryResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class QueryHandler extends APIHandler
{	
	public QueryHandler() 
	{		
	}		
	
	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
	{
		QueryContext context = (QueryContext) aContext;

		UpdateInboxesPersistHandler updateHandler = new UpdateInboxesPersistHandler();
		// The inbox update heads the sub-chain, so the request reaches it before the query and
		// response steps.
		updateHandler.setSuccessor(new QueryPersistHandler()).setSuccessor(new QueryResponseHandler());
		updateHandler.handleRequest(context);
	}

	@Override
	public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		return new QueryContext(requestEnvelope);
	}
}
