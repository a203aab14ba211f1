package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.FailHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.FailContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.event.EventDispatcher;
import com.ibm.norbevia.internal.hts.event.TaskUpdateEvent;
import com.ibm.norbevia.internal.hts.event.TaskUpdateStatus;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.dao.MessageUtils;
import com.ibm.norbevia.internal.hts.util.pojo.MESSAGE_TYPE;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import java.util.Date;

/**
 * Persist step of fail: stores the fault (by its name) as the task's fault message, stamps the completion time and moves the task to its failed status.
 */
public class FailPersistHandler extends FailHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    //postcondition: fault stored and task failed
    FailContext context = (FailContext) aContext;
    HTSTask task = context.getPersistedTask();
    // An empty string counts as no fault data, the same as null.
    String fault = context.getFault();
    // Without fault data the task cannot be failed.
    if (fault == null || "".equals(fault)) {
      Utils.throwHumanTaskServiceException(UsI18NCode.MSG_US_NO_COMPLETION_DATA, new Object[] { task.getName() });
    }
    // The fault name given in the request names the stored fault message.
    MessageUtils.createMessageInTask(task, fault, context.getFaultName(), MESSAGE_TYPE.FAULT);
    // Stamped before the status is worked out, so the status management sees a completed task.
    task.setCompletedOn(new Date().getTime());
    // The new status is kept on the context for the steps after this one.
    context.setTargetStatus(changeStatus(context, task));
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
    // A task with no status yet, or whose status does not change, fires no event.
    if (oldStatus != null && !oldStatus.equals(newStatus.toString())) {
      EventDispatcher.instance().fireEvent(new TaskUpdateEvent(this, new TaskUpdateStatus(context, oldStatus, newStatus.toString())));
    }
    return newStatus;
  }
}
