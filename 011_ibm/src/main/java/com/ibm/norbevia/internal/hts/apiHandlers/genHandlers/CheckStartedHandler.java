package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.StartContext;
import com.ibm.norbevia.internal.hts.apiHandlers.deadline.RemoveDeadlineHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.StartPersistHandler;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

/**
 * This is a general Handler.
 * A task that is still reserved is moved to the started state
 * before the request goes on.
 */
public class CheckStartedHandler extends APIHandler implements IAPIHandler {

    /* (non-Javadoc)
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#handleRequestImpl(com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
     */
    public void handleRequestImpl(IAbstractContext context)
            throws HumanTaskServiceException {

        // if task is reserved, change task status to started and remove start deadline
        if (context.getPersistedTask() != null && context.getPersistedTask().getStatus().
                equals(TStatus.RESERVED.toString())) {
            // A separate start context runs the start chain without changing the caller's context
            // or operation name.
            StartContext stCon = new StartContext(context.getRequest());
            stCon.setTaskId(context.getTaskId());
            stCon.setOperationName("start");
            // Passing the already loaded task keeps the start chain from loading it again.
            stCon.setPersistedTask(context.getPersistedTask());

            ValidateOperationHandler voh = new ValidateOperationHandler();
            // The chain runs in this order: validate that start is allowed, persist the started
            // state, then remove the START deadline.
            voh.setSuccessor(new StartPersistHandler()).
                    setSuccessor(new RemoveDeadlineHandler(HTSDeadline.DEADLINE_TYPE.START));
            // A failure in the start chain propagates, so the original request does not continue.
            voh.handleRequest(stCon);
        }
        // Tasks that are not reserved, or have no persisted task, pass through unchanged.
        handleNextRequest(context);

    }

}
