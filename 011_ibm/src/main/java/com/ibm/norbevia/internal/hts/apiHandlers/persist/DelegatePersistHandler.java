/*
 * Makes the delegate the actual owner of the context's persisted task, first adding the delegate
 * as a potential owner when needed. The status management then picks the new status. An added role
 * is recorded in the context as an added human role. The owner-changed flag compares the owner
 * held before the change, so it must be computed before the owner is overwritten.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.DelegateHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ChangedHumanRoleMode;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DelegateContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.event.EventDispatcher;
import com.ibm.norbevia.internal.hts.event.TaskUpdateEvent;
import com.ibm.norbevia.internal.hts.event.TaskUpdateStatus;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

/**
 * Persist step of delegate: the delegate becomes a potential owner (when not one yet) and the actual owner, and the task moves to its delegated status.
 */
public class DelegatePersistHandler extends DelegateHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    DelegateContext context = (DelegateContext) aContext;
    HTSTask task = context.getPersistedTask();
    HTSHumanRole delegate = context.getUsHumanrole();
    HTSTaskUser user = delegate.getHtsTaskUser();
    boolean isPotentialOwner = false;
    for (HTSHumanRole role : task.getHumanroles(HTSRole.Roles.POTENTIAL_OWNERS)) {
      // The loop checks every potential owner and does not stop early. A single match by task user
      // is enough to skip adding the delegate.
      isPotentialOwner |= user.equals(role.getHtsTaskUser());
    }
    if (!isPotentialOwner) {
      task.addHTSHumanRole(delegate);
      context.addChangedHumanRole(ChangedHumanRoleMode.CHANGED_ROLE_TYPE_ADDED, delegate);
    }
    // This is read before the owner is replaced. Delegating to the current owner leaves the flag
    // false.
    context.setOwnerChanged(!user.equals(task.getActualOwner()));
    task.setActualOwner(user);
    changeStatus(context, task);
    handleNextRequest(context);
  }

  /**
   * Moves the task to the status that the status management gives and reports a real change as a
   * status event.
   */
  private TStatus.Enum changeStatus(IAbstractContext context, HTSTask task) throws HumanTaskServiceException {
    String oldStatus = task.getStatus();
    TStatus.Enum newStatus = context.getStatusManagement().getFinalStatus(task);
    task.setStatus(newStatus.toString());
    // A task with no status yet fires no event, and neither does a status that stays the same.
    if (oldStatus != null && !oldStatus.equals(newStatus.toString())) {
      EventDispatcher.instance().fireEvent(new TaskUpdateEvent(this, new TaskUpdateStatus(context, oldStatus, newStatus.toString())));
    }
    return newStatus;
  }
}
