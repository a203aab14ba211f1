/*
 * Handles an exit request with a two-step chain, persist then response. It runs neither the task
 * lookup nor the validation that most other handlers put first.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ExitContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.ExitPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.ExitResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class ExitHandler extends APIHandler
{
    @Override
    public void handleRequestImpl(IAbstractContext context) throws HumanTaskServiceException
    {
        // There is no cast here; the context passes on as IAbstractContext, and any type check is
        // left to the persist and response handlers.
        ExitPersistHandler eph = new ExitPersistHandler();
        eph.setSuccessor(new ExitResponseHandler());

        eph.handleRequest(context);

        // Runs only after the response handler has returned without an exception.
        handleNextRequest(context);
    }

    @Override
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
    {
        return new ExitContext(requestEnvelope);
    }
}
