/*
 * Deletes the persisted task through the task DAO, after first deleting its child tasks and
 * clearing its references from parent tasks. The context is then forwarded.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.DeleteTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DeleteTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.TaskDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.TaskUtil;

/**
 * Persist step of deleteTask: deletes the task with its child tasks, after taking it out of its parents.
 */
public class DeleteTaskPersistHandler extends DeleteTaskHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    DeleteTaskContext context = (DeleteTaskContext) aContext;
    HTSTask task = context.getPersistedTask();
    // Both preparatory steps run before the DAO delete, children first and parent references
    // second. The DAO delete itself receives only the task.
    TaskUtil.deleteAllChildTasks(task);
    TaskUtil.clearParentReferences(task);
    TaskDAO taskDAO = DAOFactory.getFactory().buildTaskDAO();
    taskDAO.delete(task);
    handleNextRequest(context);
  }
}
