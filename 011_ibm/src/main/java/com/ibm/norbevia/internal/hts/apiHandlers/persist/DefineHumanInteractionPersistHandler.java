package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.DefineHumanInteractionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DefineHumanInteractionContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.TaskclassDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Persist step of defineHumanInteraction: when the existence check found a task or notification definition not stored yet, every task and notification class of the request is stored and put in the pojo cache.
 */
public class DefineHumanInteractionPersistHandler extends DefineHumanInteractionHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    DefineHumanInteractionContext context = (DefineHumanInteractionContext) aContext;
    if (context.isCallPersistHandler()) {
      TaskclassDAO dao = DAOFactory.getFactory().buildTaskclassDAO();
      for (int i = 0; i < context.getTaskCount(); i++) {
        store(dao, context.makeTaskClass(i));
      }
      for (int i = 0; i < context.getNotificationCount(); i++) {
        store(dao, context.makeNotificationClass(i));
      }
    }
    handleNextRequest(context);
  }

  private void store(TaskclassDAO dao, HTSTaskclass taskclass) {
    if (taskclass != null) {
      dao.save(taskclass);
      AbstractContext.getPojoCache().addTaskClassVersion(taskclass);
    }
  }
}
