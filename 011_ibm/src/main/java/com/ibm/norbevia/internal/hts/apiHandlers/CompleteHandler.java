/*
 * Completes a task through a sub-chain over a CompleteContext: the persisted task is loaded, the
 * operation validated, a started check made, the COMPLETE-type deadline removed, the completion
 * persisted, a callback run and the response built. All steps share the one context object created
 * by makeContext. After the sub-chain, the context is passed to this handler's own successor.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CompleteContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.deadline.RemoveDeadlineHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CallBackHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CheckStartedHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.CompletePersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.CompleteResponseHandler;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Completes a task
 */
public class CompleteHandler extends APIHandler {

    /*
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#handleRequestImpl
     * (com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
     */
    public void handleRequestImpl (IAbstractContext aContext) throws HumanTaskServiceException {
        // The cast requires the CompleteContext produced by makeContext; other context types throw
        // ClassCastException.
        CompleteContext context = (CompleteContext) aContext;
        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
        // Order is as written: lookup first, then validation and the started check, then removal
        // of only the COMPLETE deadline type, the persist, the callback and finally the response.
        gpth.setSuccessor(new ValidateOperationHandler()).setSuccessor(new CheckStartedHandler())
                .setSuccessor(new RemoveDeadlineHandler(HTSDeadline.DEADLINE_TYPE.COMPLETE)).setSuccessor(
                        new CompletePersistHandler()).setSuccessor(new CallBackHandler())
                .setSuccessor(new CompleteResponseHandler());
        // Starting at the lookup handler runs the whole completion sequence on this context.
        gpth.handleRequest(context);

        // Only reached if no step in the completion sequence threw.
        handleNextRequest(aContext);
    }

    /*
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#makeContext(com.norbevia
     * .pogo.pdk.BIBusEnvelope)
     */
    public IAbstractContext makeContext (BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new CompleteContext(requestEnvelope);
    }
}
