package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.ReleaseHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ReleaseContext;
import com.ibm.norbevia.internal.hts.event.EventDispatcher;
import com.ibm.norbevia.internal.hts.event.TaskUpdateEvent;
import com.ibm.norbevia.internal.hts.event.TaskUpdateStatus;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

/**
 * Persist step of release: the actual owner gives the task back, so it has no owner and moves to its released status.
 */
public class ReleasePersistHandler extends ReleaseHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    //adjust: set new task status
    ReleaseContext context = (ReleaseContext) aContext;
    // The owner flag must be read before the owner is cleared below.
    HTSTask task = context.getPersistedTask();
    // An absent owner stays absent; only a real change is flagged.
    context.setOwnerChanged(task.getActualOwner() != null);
    task.setActualOwner(null);
    // The status management sees the task already without owner.
    changeStatus(context, task);
    handleNextRequest(context);
  }

  /**
   * Moves the task to the status that the status management gives and reports a real change as a
   * status event.
   */
  private TStatus.Enum changeStatus(IAbstractContext context, HTSTask task) throws HumanTaskServiceException {
    // A task with no status yet gets one silently; an event needs a known old status that differs
    // from the new one.
    String oldStatus = task.getStatus();
    TStatus.Enum newStatus = context.getStatusManagement().getFinalStatus(task);
    task.setStatus(newStatus.toString());
    if (oldStatus != null && !oldStatus.equals(newStatus.toString())) {
      EventDispatcher.instance().fireEvent(new TaskUpdateEvent(this, new TaskUpdateStatus(context, oldStatus, newStatus.toString())));
    }
    return newStatus;
  }
}
