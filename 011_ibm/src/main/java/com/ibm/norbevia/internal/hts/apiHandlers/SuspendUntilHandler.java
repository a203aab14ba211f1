/*
 * Serves a suspend-until request by running a two-step chain on the request's context: a persist
 * handler, then a response handler linked as its successor. Once that chain returns, the same
 * context goes on to this handler's own successor, and makeContext supplies the
 * SuspendUntilContext that handleRequestImpl casts back.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SuspendUntilContext;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.SuspendUntilPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.SuspendUntilResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class SuspendUntilHandler extends APIHandler
{

	@Override
	public void handleRequestImpl( IAbstractContext aContext ) throws HumanTaskServiceException
	{
		SuspendUntilContext context = (SuspendUntilContext) aContext;
		SuspendUntilPersistHandler suspendUntilPersist = new SuspendUntilPersistHandler();
		suspendUntilPersist.setSuccessor( new SuspendUntilResponseHandler() );
		suspendUntilPersist.handleRequest( context );
		// Reached only after the persist and response steps have returned without throwing.
		handleNextRequest( aContext );

	}

	@Override
	public IAbstractContext makeContext( BIBusEnvelope requestEnvelope ) throws HumanTaskServiceException
	{
		return new SuspendUntilContext( requestEnvelope );
	}
	
}
