package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.DefineHumanInteractionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DefineHumanInteractionContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.TaskclassUtil;

/**
 * Persist step of defineHumanInteraction: when the existence check found a task or notification definition not stored yet, every task and notification class of the request is stored and put in the pojo cache.
 */
public class DefineHumanInteractionPersistHandler extends DefineHumanInteractionHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    DefineHumanInteractionContext context = (DefineHumanInteractionContext) aContext;
    // When the flag is not set, nothing is stored, but the chain still continues.
    if (context.isCallPersistHandler()) {
      // Tasks come first, then notifications, each by index from 0 up to its count; a null class
      // at an index is skipped.
      for (int i = 0; i < context.getTaskCount(); i++) {
        store(context.makeTaskClass(i));
      }
      for (int i = 0; i < context.getNotificationCount(); i++) {
        store(context.makeNotificationClass(i));
      }
    }
    handleNextRequest(context);
  }

  /** Saved and registered in the handler map, so that its operation creates tasks of the class at once. */
  private void store(HTSTaskclass taskclass) throws HumanTaskServiceException {
    if (taskclass != null) {
      // Stored before it is cached, so a store that throws leaves the cache without a class that
      // has no stored row.
      TaskclassUtil.storeTaskClass(taskclass);
      AbstractContext.getPojoCache().addTaskClassVersion(taskclass);
    }
  }
}
