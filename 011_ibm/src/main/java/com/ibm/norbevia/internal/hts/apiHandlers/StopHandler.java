package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.StopContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.RetryHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.TransactionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.StopPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.StopResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Handles a stop request; only the persist step is wrapped in the retried transaction.
 */
public class StopHandler extends APIHandler {

    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        // context which this handler will modify.
        StopContext rc = (StopContext) aContext;

        // chain up a bunch of handlers that can do the modification and stuff
        // related to this call.

        // get the task which this context is associated with.
        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();

        // attach the handlers that can do the transforms.
		RetryHandler rh = new RetryHandler(
				new TransactionHandler(
						new StopPersistHandler()));
        
        // The response is built only after the transaction succeeds.
        gpth.setSuccessor(
        		new ValidateOperationHandler())
        	.setSuccessor(
        			rh)
        	.setSuccessor( new StopResponseHandler());

        gpth.handleRequest(rc);

        // pass the context to the next link in the chain.
        handleNextRequest(aContext);

    }

    /**
     * Must return a StopContext to match the cast in handleRequestImpl.
     */
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new StopContext(requestEnvelope);
    }
}
