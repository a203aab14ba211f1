package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.StartContext;
import com.ibm.norbevia.internal.hts.apiHandlers.deadline.RemoveDeadlineHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.RetryHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.TransactionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.StartPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.StartResponseHandler;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Handles a start request: removing the start deadline and persisting the start share one retried
 * transaction.
 */
public class StartHandler extends APIHandler {

    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        // context which this handler will modify.
        StartContext rc = (StartContext) aContext;

        // remove the start deadline, then persist the start.
        RemoveDeadlineHandler rdh = new RemoveDeadlineHandler(HTSDeadline.DEADLINE_TYPE.START);
        // The start is persisted in the same transaction as the deadline removal, so either both
        // take effect or neither does.
        rdh.setSuccessor(new StartPersistHandler());
        
		// do a retry on the transaction.
		RetryHandler rh = new RetryHandler(new TransactionHandler(rdh));

        // get the task which this context is associated with.
        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
        // Validation runs outside the retry, so a failed check is never retried; the response
        // follows only a successful transaction.
        gpth.setSuccessor(new ValidateOperationHandler())
        	.setSuccessor(rh)
            .setSuccessor(new StartResponseHandler());

        gpth.handleRequest(rc);

        // pass the context to the next link in the chain.
        handleNextRequest(aContext);
    }

    /**
     * Must return a StartContext to match the cast in handleRequestImpl.
     */
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new StartContext(requestEnvelope);
    }
}
