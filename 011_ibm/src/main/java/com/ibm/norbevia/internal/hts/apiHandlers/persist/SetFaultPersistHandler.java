package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.SetFaultHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SetFaultContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.MessageUtils;
import com.ibm.norbevia.internal.hts.util.pojo.MESSAGE_TYPE;

/**
 * Persist step of setFault: stores the fault as the task's fault message, replacing a fault set before; the status stays.
 */
public class SetFaultPersistHandler extends SetFaultHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    //postcondition: fault data stored, status unchanged
    SetFaultContext context = (SetFaultContext) aContext;
    HTSTask task = context.getPersistedTask();
    // At most one fault message stays on the task: the earlier one is unlinked on both sides
    // (removed from the list, its task cleared) before the new one is added.
    HTSMessage old = MessageUtils.getFaultMessage(task);
    if (old != null) {
      task.getHtsMessages().remove(old);
      old.setTask(null);
    }
    // The fault name is stored as the message's name.
    MessageUtils.createMessageInTask(task, context.getFault(), context.getFaultName(), MESSAGE_TYPE.FAULT);
    handleNextRequest(context);
  }
}
