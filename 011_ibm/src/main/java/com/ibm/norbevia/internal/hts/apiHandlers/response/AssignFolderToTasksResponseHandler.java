/*
 * Produces the folder assignment reply by casting the shared context, wrapping one empty response
 * element in a new document and saving it on the context; the handler then passes the same context
 * to the next one in the chain.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.UpdateManualTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AssignFolderToTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksResponseDocument;

/**
 * Response stage of assigning folders to tasks: puts an empty response on the context for the
 * caller.
 */
public class AssignFolderToTasksResponseHandler extends UpdateManualTaskHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        AssignFolderToTaskContext context = (AssignFolderToTaskContext) aContext;

        AssignFolderToTasksResponseDocument response = 
                AssignFolderToTasksResponseDocument.Factory.newInstance();
        response.addNewAssignFolderToTasksResponse();

        context.setAPIResponseObject(response);

        // The response is stored before this call, so the context handed on already carries it.
        handleNextRequest(context);
    }
}
