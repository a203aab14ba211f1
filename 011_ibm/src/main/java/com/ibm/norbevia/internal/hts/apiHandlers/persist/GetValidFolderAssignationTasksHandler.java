package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AssignFolderToTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.TaskDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Collects the tasks of the request that the calling user may file in folders: tasks that exist
 * and that the user owns or holds a human role on. Unknown ids and other users' tasks are left
 * out, so the folder assignment never touches them.
 */
public class GetValidFolderAssignationTasksHandler extends APIHandler implements IAPIHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    AssignFolderToTaskContext context = (AssignFolderToTaskContext) aContext;
    HTSTaskUser user = context.getUsTaskUser();
    TaskDAO dao = DAOFactory.getFactory().buildTaskDAO();
    // A request without task ids selects no task, but the chain still goes on with the empty
    // selection.
    if (context.getTaskIds() != null) {
      for (String taskId : context.getTaskIds().getTaskIdArray()) {
        // An id with no stored task gives null and is dropped without an error.
        HTSTask task = dao.getById(taskId);
        if (task != null && isUserOfTask(task, user)) {
          context.addTask(task);
        }
      }
    }
    handleNextRequest(context);
  }

  private boolean isUserOfTask(HTSTask task, HTSTaskUser user) {
    // Without a calling user no task qualifies.
    if (user == null) {
      return false;
    }
    // equals is called on the non-null user, so a task without an actual owner simply does not
    // match here.
    if (user.equals(task.getActualOwner())) {
      return true;
    }
    // A human role of any kind counts, not only potential ownership.
    for (HTSHumanRole role : task.getHtsHumanRoles()) {
      if (user.equals(role.getHtsTaskUser())) {
        return true;
      }
    }
    return false;
  }
}
