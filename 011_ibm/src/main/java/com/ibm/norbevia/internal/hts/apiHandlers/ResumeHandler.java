package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ResumeContext;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.ResumePersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.ResumeResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Handles a resume request with no GetPersistedTaskHandler or validation step, so the persist
 * handler gets the context exactly as built.
 */
public class ResumeHandler extends APIHandler {

    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        // context which this handler will modify.
        ResumeContext rc = (ResumeContext) aContext;

        // chain up a bunch of handlers that can do the modification and stuff
        // related to this call.
        ResumePersistHandler rph = new ResumePersistHandler();
        // The response is built only after the persist step hands the context on.
        rph.setSuccessor(new ResumeResponseHandler());
        rph.handleRequest(rc);

        // pass the context to the next link in the chain.
        handleNextRequest(aContext);
    }

    /**
     * Must return a ResumeContext, because handleRequestImpl casts to that type.
     */
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new ResumeContext(requestEnvelope);
    }
}
