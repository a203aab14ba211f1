/*
 * Defines a human interaction by running an existence check, a persist step and a response step
 * over a DefineHumanInteractionContext built from the request envelope.
 * HumanInteractionExistenceCheckHandler has no import, so it comes from this package. The context
 * moves on to this handler's own successor after the chain finishes.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DefineHumanInteractionContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.DefineHumanInteractionPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.DefineHumanInteractionResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class DefineHumanInteractionHandler extends APIHandler {

    /*
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#handleRequestImpl
     * (com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
     */
    public void handleRequestImpl (IAbstractContext aContext) throws HumanTaskServiceException {
        // Only a DefineHumanInteractionContext passes this cast.
        DefineHumanInteractionContext context = (DefineHumanInteractionContext) aContext;

        HumanInteractionExistenceCheckHandler checkHandler = new HumanInteractionExistenceCheckHandler();
        // The existence check heads the chain, so it runs before the definition is persisted and
        // the response is built.
        checkHandler.setSuccessor(new DefineHumanInteractionPersistHandler()).setSuccessor(
                new DefineHumanInteractionResponseHandler());

        // Runs check, persist and response in that order.
        checkHandler.handleRequest(context);

        // Skipped if the check, persist or response step throws.
        handleNextRequest(aContext);
    }

    /*
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#makeContext(com.norbevia
     * .pogo.pdk.BIBusEnvelope)
     */
    public IAbstractContext makeContext (BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new DefineHumanInteractionContext(requestEnvelope);
    }
}
