/*
 * Handles a release request by passing its context through a chain that loads the stored task,
 * validates the operation, persists the release and builds the response. Afterwards it hands the
 * same context to this handler's own successor.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ReleaseContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.ReleasePersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.ReleaseResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class ReleaseHandler extends APIHandler {

    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {
        // The cast assumes the context came from makeContext below; any other context type fails
        // here with a ClassCastException.
        ReleaseContext rc = (ReleaseContext) aContext;

        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
        // The task is loaded first so that the validate and persist links can act on it.
        gpth.setSuccessor(new ValidateOperationHandler()).setSuccessor(
                new ReleasePersistHandler()).setSuccessor(
                new ReleaseResponseHandler());

        gpth.handleRequest(rc);

        // This is reached only if no link in the inner chain threw.
        handleNextRequest(aContext);

    }

    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new ReleaseContext(requestEnvelope);

    }
}
