package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SetGenericHumanRoleContext;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.SetGenericHumanRolePersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.SetGenericHumanRoleResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Handles a set-generic-human-role request with only a persist step and a response step, and no
 * task lookup.
 */
public class SetGenericHumanRoleHandler extends APIHandler {

    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        // context which this handler will modify.
        SetGenericHumanRoleContext rc = (SetGenericHumanRoleContext) aContext;

        // chain up a bunch of handlers that can do the modification and stuff
        // related to this call.
        SetGenericHumanRolePersistHandler rph = new SetGenericHumanRolePersistHandler();
        // Persist first and respond second, so the response reflects the stored change.
        rph.setSuccessor(new SetGenericHumanRoleResponseHandler());
        rph.handleRequest(rc);

        // pass the context to the next link in the chain.
        handleNextRequest(aContext);
    }

    /**
     * Must return a SetGenericHumanRoleContext to match the cast in handleRequestImpl.
     */
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new SetGenericHumanRoleContext(requestEnvelope);
    }
}
