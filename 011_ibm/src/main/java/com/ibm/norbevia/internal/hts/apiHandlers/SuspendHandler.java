package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SuspendContext;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.SuspendPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.SuspendResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Handles a suspend request with no task lookup or validation step before persisting.
 */
public class SuspendHandler extends APIHandler {

    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        // context which this handler will modify.
        SuspendContext rc = (SuspendContext) aContext;

        // chain up a bunch of handlers that can do the modification and stuff
        // related to this call.
        SuspendPersistHandler sph = new SuspendPersistHandler();
        // Persist first and respond second, so the response reflects the stored change.
        sph.setSuccessor(new SuspendResponseHandler());
        sph.handleRequest(rc);

        // pass the context to the next link in the chain.
        handleNextRequest(aContext);
    }

    /**
     * Must return a SuspendContext to match the cast in handleRequestImpl.
     */
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new SuspendContext(requestEnvelope);
    }
}
