package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SkipContext;
import com.ibm.norbevia.internal.hts.apiHandlers.deadline.RemoveDeadlineHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CallBackHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.IsSkipableHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.SkipPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.SkipResponseHandler;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Handles a skip request: both deadlines are removed before the skip is persisted, and the
 * callback runs before the response.
 */
public class SkipHandler extends APIHandler {

    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        // no need to retrieve context you already have one. just use
        // aContext.
        // chain up a bunch of handlers that can do the modification and stuff
        // related to this call.
   
        // get the task which this context is associated with.
        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();

        // attach the handlers that can do the transformations.
        gpth.setSuccessor(new IsSkipableHandler()).setSuccessor(
                new ValidateOperationHandler()).setSuccessor(
                new RemoveDeadlineHandler(HTSDeadline.DEADLINE_TYPE.START)).setSuccessor(
                new RemoveDeadlineHandler(HTSDeadline.DEADLINE_TYPE.COMPLETE))
            	.setSuccessor(new SkipPersistHandler()).setSuccessor(
                new CallBackHandler()).setSuccessor(new SkipResponseHandler());

        // The context is passed without a cast, so any context type reaches the chain.
        gpth.handleRequest(aContext);

        // pass the context to the next link in the chain.
        handleNextRequest(aContext);

    }

    /**
     * Builds the context for this handler; SkipContext is never cast back in this class.
     */
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new SkipContext(requestEnvelope);
    }
}
