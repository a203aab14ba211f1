/*
 * Takes every message of output type off the persisted task and clears each one's link to the
 * task. Fault messages and messages of other types stay, and the context then goes on to the next
 * handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.DeleteOutputHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DeleteOutputContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.pojo.MESSAGE_TYPE;
import java.util.ArrayList;
import java.util.List;

/**
 * Persist step of deleteOutput: removes every output message of the task.
 */
public class DeleteOutputPersistHandler extends DeleteOutputHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    DeleteOutputContext context = (DeleteOutputContext) aContext;
    HTSTask task = context.getPersistedTask();
    List<HTSMessage> messages = task.getHtsMessages();
    // No message list means there is nothing to remove, but the handler still forwards the
    // context.
    if (messages != null) {
      // Collected first, so the task's list is not changed while it is iterated.
      List<HTSMessage> removed = new ArrayList<HTSMessage>();
      for (HTSMessage message : messages) {
        // Message types are held as strings and matched against the output type's string. A null
        // type never matches.
        if (MESSAGE_TYPE.OUTPUT.toString().equals(message.getMessageType())) {
          removed.add(message);
        }
      }
      for (HTSMessage message : removed) {
        messages.remove(message);
        // This clears the message's side of the link, in addition to removing it from the task's
        // list.
        message.setTask(null);
      }
    }
    handleNextRequest(context);
  }
}
