package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.ReassignHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ReassignContext;
import com.ibm.norbevia.internal.hts.event.EventDispatcher;
import com.ibm.norbevia.internal.hts.event.TaskUpdateEvent;
import com.ibm.norbevia.internal.hts.event.TaskUpdateStatus;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.HumanroleUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import java.util.ArrayList;
import java.util.List;

/**
 * Persist step of reassign: the task's potential owners become the ones given, the actual owner is cleared and the task moves to its reassigned status.
 */
public class ReassignPersistHandler extends ReassignHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    ReassignContext context = (ReassignContext) aContext;
    HTSTask task = context.getPersistedTask();
    // A copy is handed on, so whatever updateHumanRoles does to the list leaves the context's list
    // as it was.
    List<HTSHumanRole> newOwners = new ArrayList<HTSHumanRole>(context.getUsHumanroles());
    HumanroleUtils.updateHumanRoles(context, task, newOwners, HTSRole.Roles.POTENTIAL_OWNERS);
    // This is read before the owner is cleared; after the next line the owner is always null, so
    // the two lines cannot swap.
    context.setOwnerChanged(task.getActualOwner() != null);
    task.setActualOwner(null);
    // The status is worked out after the owner is cleared, so the status management sees the task
    // without an owner.
    changeStatus(context, task);
    handleNextRequest(context);
  }

  /**
   * Moves the task to the status that the status management gives and reports a real change as a
   * status event.
   */
  private TStatus.Enum changeStatus(IAbstractContext context, HTSTask task) throws HumanTaskServiceException {
    // A null old status gives no event, and neither does an unchanged one; only a real transition
    // is reported.
    String oldStatus = task.getStatus();
    TStatus.Enum newStatus = context.getStatusManagement().getFinalStatus(task);
    task.setStatus(newStatus.toString());
    if (oldStatus != null && !oldStatus.equals(newStatus.toString())) {
      EventDispatcher.instance().fireEvent(new TaskUpdateEvent(this, new TaskUpdateStatus(context, oldStatus, newStatus.toString())));
    }
    return newStatus;
  }
}
