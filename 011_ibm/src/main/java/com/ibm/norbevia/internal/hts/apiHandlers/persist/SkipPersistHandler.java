package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.SkipHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SkipContext;
import com.ibm.norbevia.internal.hts.event.EventDispatcher;
import com.ibm.norbevia.internal.hts.event.TaskUpdateEvent;
import com.ibm.norbevia.internal.hts.event.TaskUpdateStatus;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.MessageUtils;
import com.ibm.norbevia.internal.hts.util.pojo.MESSAGE_TYPE;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

/**
 * Persist step of skip: stores the output given with the skip, if any, and moves the task to its final status.
 */
public class SkipPersistHandler extends SkipHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    //postcondition: task skipped; its output stored when the request gives one
    SkipContext context = (SkipContext) aContext;
    HTSTask task = context.getPersistedTask();
    String output = context.getOutputData();
    // Null or empty output stores nothing; otherwise the output is added as a message with no part
    // name, next to any output set before.
    if (output != null && !"".equals(output)) {
      MessageUtils.createMessageInTask(task, output, null, MESSAGE_TYPE.OUTPUT);
    }
    // The reached status is kept in the context for the later stages of the chain.
    context.setTargetStatus(changeStatus(context, task));
    handleNextRequest(context);
  }

  /**
   * Moves the task to the status that the status management gives and reports a real change as a
   * status event.
   */
  private TStatus.Enum changeStatus(IAbstractContext context, HTSTask task) throws HumanTaskServiceException {
    // A task without a status gets one without an event.
    String oldStatus = task.getStatus();
    TStatus.Enum newStatus = context.getStatusManagement().getFinalStatus(task);
    task.setStatus(newStatus.toString());
    // Only an actual change of a known status is reported.
    if (oldStatus != null && !oldStatus.equals(newStatus.toString())) {
      EventDispatcher.instance().fireEvent(new TaskUpdateEvent(this, new TaskUpdateStatus(context, oldStatus, newStatus.toString())));
    }
    return newStatus;
  }
}
