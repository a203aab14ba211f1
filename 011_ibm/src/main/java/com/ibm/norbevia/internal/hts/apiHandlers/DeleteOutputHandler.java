/*
 * Handles a delete-output request with a fresh four-step chain: persisted-task lookup, operation
 * validation, the output-delete persist step, then the response. Every step works on the same
 * DeleteOutputContext. Once the chain finishes, the context is handed to this handler's next step.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DeleteOutputContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.DeleteOutputPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.DeleteOutputResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class DeleteOutputHandler extends APIHandler
{

    @Override
    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
    {
        // A context that is not a DeleteOutputContext fails here with ClassCastException, so no
        // inner handler sees the wrong type.
        DeleteOutputContext context = (DeleteOutputContext)aContext;

        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
        // Validation is chained after the task lookup and before the persist step, in the same
        // order the other delete handlers use.
        gpth.setSuccessor(new ValidateOperationHandler())
                .setSuccessor(new DeleteOutputPersistHandler())
                .setSuccessor(new DeleteOutputResponseHandler());
        
        gpth.handleRequest(context);
        // Called only after the response step has returned without an exception.
        handleNextRequest(aContext);
    }

    @Override
    public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
    {
        return new DeleteOutputContext(requestEnvelope);
    }
}
