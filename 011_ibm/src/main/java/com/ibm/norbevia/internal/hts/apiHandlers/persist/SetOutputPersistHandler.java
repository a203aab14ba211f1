package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.SetOutputHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SetOutputContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.MessageUtils;
import com.ibm.norbevia.internal.hts.util.pojo.MESSAGE_TYPE;

/**
 * Persist step of setOutput: stores the output data of a part as an output message, replacing the output set before for that part; the status stays.
 */
public class SetOutputPersistHandler extends SetOutputHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    //postcondition: output part stored, status unchanged
    SetOutputContext context = (SetOutputContext) aContext;
    HTSTask task = context.getPersistedTask();
    // One output message is kept per part: only the earlier message of this part is removed, and
    // messages of other parts stay.
    HTSMessage old = MessageUtils.getOutputMessage(task, context.getPart());
    if (old != null) {
      task.getHtsMessages().remove(old);
      old.setTask(null);
    }
    // The part name becomes the message's name, so a later setOutput of the same part finds and
    // replaces it.
    MessageUtils.createMessageInTask(task, context.getTaskData(), context.getPart(), MESSAGE_TYPE.OUTPUT);
    handleNextRequest(context);
  }
}
