/*
 * Serves a get-input request with the shortest chain in this group: persisted-task lookup followed
 * directly by the response. There is no validation handler and no persist handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetInputContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.GetInputResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class GetInputHandler extends APIHandler
{
    @Override
    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
    {
        GetInputContext context = (GetInputContext)aContext;

        // Typed as APIHandler, so only APIHandler methods are used on it.
        APIHandler gpth = new GetPersistedTaskHandler();
        gpth.setSuccessor(new GetInputResponseHandler());

        gpth.handleRequest(context);

        // Called once the response step has returned without an exception.
        handleNextRequest(aContext);
    }

    @Override
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
    {
        return new GetInputContext(requestEnvelope);
    }
}
