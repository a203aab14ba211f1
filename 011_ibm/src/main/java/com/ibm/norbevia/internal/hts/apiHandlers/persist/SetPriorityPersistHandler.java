/*
 * Sets the task's priority in this step of the handler chain. It reads the stored priority, writes
 * the requested one, fires a priority update event when the two differ, and then passes the same
 * context to the next handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.SetPriorityHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SetPriorityContext;
import com.ibm.norbevia.internal.hts.event.EventDispatcher;
import com.ibm.norbevia.internal.hts.event.TaskUpdateEvent;
import com.ibm.norbevia.internal.hts.event.TaskUpdatePriority;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Persist step of setPriority: sets the new priority and reports a change as a priority event.
 */
public class SetPriorityPersistHandler extends SetPriorityHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    SetPriorityContext context = (SetPriorityContext) aContext;
    HTSTask task = context.getPersistedTask();
    Integer oldPriority = task.getPriority();
    // Unboxes the requested priority, so a context without a priority throws a
    // NullPointerException here, before the task is touched.
    int newPriority = context.getPriority().intValue();
    task.setPriority(Integer.valueOf(newPriority));
    // A task with no stored priority counts as changed. With old null and new 3, the event fires
    // and reports 3 as both old and new, because the old value falls back to the new one.
    if (oldPriority == null || oldPriority.intValue() != newPriority) {
      EventDispatcher.instance().fireEvent(new TaskUpdateEvent(this,
          new TaskUpdatePriority(context, oldPriority == null ? newPriority : oldPriority.intValue(), newPriority)));
    }
    // Runs only after the task and the event are updated, so later handlers see the new priority.
    handleNextRequest(context);
  }
}
