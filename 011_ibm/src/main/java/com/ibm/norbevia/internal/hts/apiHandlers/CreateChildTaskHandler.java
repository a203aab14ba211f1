/*
 * Creates a subtask under an existing task through a sub-chain over a CreateChildTaskContext. The
 * persisted task is loaded and the operation validated, then two persist steps run, the generic
 * CreateTaskPersistHandler followed by CreateChildTaskPersistHandler, and a response handler
 * closes the chain. After that, the same context goes to this handler's own successor.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CreateChildTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CreateTaskPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.CreateChildTaskPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.CreateChildTasksResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Creates a subtask
 */
public class CreateChildTaskHandler extends APIHandler {

    /*
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#handleRequestImpl
     * (com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
     */
    public void handleRequestImpl (IAbstractContext aContext) throws HumanTaskServiceException {
        // The cast holds only for the CreateChildTaskContext built by makeContext.
        CreateChildTaskContext context = (CreateChildTaskContext) aContext;

        GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
        // Two persist handlers run in sequence here, the generic task persist first and the
        // child-specific persist second, both after the operation is validated.
        gpth.setSuccessor(new ValidateOperationHandler()).setSuccessor(new CreateTaskPersistHandler())
                .setSuccessor(new CreateChildTaskPersistHandler()).setSuccessor(
                        new CreateChildTasksResponseHandler());
        // Runs the full lookup, validate, persist and response sequence on the one shared context.
        gpth.handleRequest(context);

        // Skipped if any step of the subtask chain throws.
        handleNextRequest(aContext);
    }

    /*
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#makeContext(com.norbevia
     * .pogo.pdk.BIBusEnvelope)
     */
    public IAbstractContext makeContext (BIBusEnvelope requestEnvelope)
            throws HumanTaskServiceException {
        return new CreateChildTaskContext(requestEnvelope);
    }
}
