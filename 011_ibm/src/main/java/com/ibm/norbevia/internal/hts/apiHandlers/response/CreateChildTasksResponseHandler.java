/*
 * Builds the create-child-tasks API response. Each child creation context adds one TaskId element
 * holding that context's persisted task id, in list order. The document is stored as the context's
 * API response before the next handler runs.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.ClaimHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CreateChildTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksResponseDocument;

import java.util.List;

public class CreateChildTasksResponseHandler extends ClaimHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        CreateChildTaskContext context = (CreateChildTaskContext) aContext;

        CreateChildTasksResponseDocument response = 
            CreateChildTasksResponseDocument.Factory.newInstance();

        CreateChildTasksResponseDocument.CreateChildTasksResponse tasksResponse = 
            response.addNewCreateChildTasksResponse();
        List<IAbstractContext> createTaskContexts = context.getChildTaskCreateContexts();

        // With no child contexts, the response element is sent with no TaskId children.
        for (IAbstractContext abstractContext : createTaskContexts) {
            tasksResponse.addNewTaskId().setStringValue(
                abstractContext.getPersistedTask().getId());
        }

        context.setAPIResponseObject(response);
        handleNextRequest(context);
    }
}
