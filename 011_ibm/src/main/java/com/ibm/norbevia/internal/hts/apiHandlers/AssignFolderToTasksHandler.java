/*
 * Handles assigning a folder to several tasks with a three-step inner chain. The chain starts from
 * the step that selects valid tasks for folder assignment, not from loading a single persisted
 * task. It then persists the assignment and builds the response. Afterwards the context goes to
 * this handler's own successor, unless a step throws.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AssignFolderToTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.AssignFolderToTasksPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.GetValidFolderAssignationTasksHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.AssignFolderToTasksResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class AssignFolderToTasksHandler extends APIHandler
{
  public void handleRequestImpl(IAbstractContext aContext)
    throws HumanTaskServiceException
  {
    AssignFolderToTaskContext context = (AssignFolderToTaskContext)aContext;
    GetValidFolderAssignationTasksHandler getValidTasks = new GetValidFolderAssignationTasksHandler();
    // The persist step receives the context after the task-selection step has run on it, so it
    // must stay second.
    getValidTasks
      .setSuccessor(new AssignFolderToTasksPersistHandler())
      .setSuccessor(new AssignFolderToTasksResponseHandler());
    getValidTasks.handleRequest(context);
    handleNextRequest(aContext);
  }

  /**
   * Supplies the AssignFolderToTaskContext that handleRequestImpl casts to.
   */
  public com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
    throws HumanTaskServiceException
  {
    return new AssignFolderToTaskContext(requestEnvelope);
  }
}
