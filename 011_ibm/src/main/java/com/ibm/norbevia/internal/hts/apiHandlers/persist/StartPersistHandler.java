/*
 * Persists the start of a task. For a task still in READY state, it makes the calling user the
 * actual owner and records whether ownership moved. It then stores the final status given by the
 * context's status management, updates the task through the task DAO and passes the context to the
 * next handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.StartHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.StartContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

public class StartPersistHandler extends StartHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        StartContext context = (StartContext) aContext;
        HTSTask task = context.getPersistedTask();

        if (task.getStatus().equals(TStatus.READY.toString())) {
            //Check if changing owner due to start.
            String newUser = aContext.getUsTaskUser().getUserToken();
            // With no current owner, the empty string is used in its place, so any non-null new
            // token counts as an owner change.
            String currentUser = (task.getActualOwner() != null) ? task.getActualOwner().getUserToken() : "";
            // The previous owner's token was read just above, so overwriting the owner here does
            // not affect the comparison.
            task.setActualOwner(aContext.getUsTaskUser()); 
            boolean userChanged = ((newUser != null) && (currentUser != null)) ? !newUser.equals(currentUser) : false;

            context.setOwnerChanged(userChanged);
        }

        task.setStatus(context.getStatusManagement().getFinalStatus(task).toString());
        DAOFactory.getFactory().buildTaskDAO().update(task);
        handleNextRequest(context);
    }
}
