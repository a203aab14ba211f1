/*
 * Handles the persistence step of a stop: it sets the persisted task's status to the final status
 * reported by the context's status management, then hands the context to the next handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.StopHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.StopContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class StopPersistHandler extends StopHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        // The cast throws ClassCastException for any context that is not a StopContext.
        StopContext context = (StopContext) aContext;
        HTSTask task = context.getPersistedTask();
        task.setStatus(context.getStatusManagement().getFinalStatus(task).toString());

        handleNextRequest(context);
    }

}
