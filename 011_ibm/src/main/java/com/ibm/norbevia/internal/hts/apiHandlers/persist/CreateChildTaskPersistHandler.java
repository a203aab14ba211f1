/*
 * Links the tasks created by the child-task contexts to the context's persisted task as children,
 * then saves the parent once through the task DAO.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.CreateManualTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.TaskDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.util.List;

public class CreateChildTaskPersistHandler extends CreateManualTaskHandler {

  @Override
  public void handleRequestImpl(IAbstractContext context) throws HumanTaskServiceException {
    HTSTask parentTask = context.getPersistedTask();
    List<IAbstractContext> createTaskContexts = context.getChildTaskCreateContexts();
    for (IAbstractContext abstractContext : createTaskContexts) {
      parentTask.addChildtask(abstractContext.getPersistedTask());
    }
    TaskDAO taskDAO = DAOFactory.getFactory().buildTaskDAO();
    // A single update covers all the links, and it runs even when the list of child contexts is
    // empty.
    taskDAO.update(parentTask);
    handleNextRequest(context);
  }
}
