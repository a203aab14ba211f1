/*
 * Completes a task by storing its result. The output data, or the fault message when there is no
 * output, is saved as a message in the task and the completion time is set. The final status from
 * the context's status management is then put on the context, and a status-change event fires when
 * it differs from the task's earlier status.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.CompleteHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CompleteContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.event.EventDispatcher;
import com.ibm.norbevia.internal.hts.event.TaskUpdate;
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

public class CompletePersistHandler extends CompleteHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    //postcondition: output or fault stored and task moved to its final status
    //adjust: set new task status
    CompleteContext context = (CompleteContext) aContext;
    HTSTask task = context.getPersistedTask();

    // Captured before any change so it can be compared with the final status below.
    String oldStatus = task.getStatus();

    //store output or fault as message

    String output = context.getOutputData();
    MESSAGE_TYPE type = MESSAGE_TYPE.OUTPUT;
    // A fault is used only when output is null; an empty output string is kept as output and then
    // rejected below.
    if (output == null && context.getError() != null) {
      output = context.getError().getFaultMessage();
      type = MESSAGE_TYPE.FAULT;
    }
    //if no output or fault throw exception

    if (output == null || "".equals(output)) {
      Utils.throwHumanTaskServiceException(UsI18NCode.MSG_US_NO_COMPLETION_DATA, new Object[] { task.getName()
      });
    }
    MessageUtils.createMessageInTask(task, output, null, type);

    //set completed on time
    task.setCompletedOn(new Date().getTime());

    //set new status
    TStatus.Enum newTStatus = context.getStatusManagement().getFinalStatus(task);
    // The new status is handed to the context here; this step does not set it on the task.
    context.setTargetStatus(newTStatus);
    String newStatus = newTStatus.toString();

    // No event fires when the task had no status or the status is unchanged.
    if (oldStatus != null && !oldStatus.equals(newStatus)) {
      TaskUpdate taskUpdate = new TaskUpdateStatus(context, oldStatus, newStatus);

      TaskUpdateEvent event = new TaskUpdateEvent(this, taskUpdate);

      EventDispatcher.instance().fireEvent(event);
    }

    handleNextRequest(context);
  }
}
