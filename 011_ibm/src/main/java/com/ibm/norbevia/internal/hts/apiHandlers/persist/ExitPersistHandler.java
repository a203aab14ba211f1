package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.ExitHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ExitContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Persist stage of the exit operation; like suspend's, it does no persistence itself (exit names
 * an event, not a task, and its chain loads none) and only forwards the context.
 */
public class ExitPersistHandler extends ExitHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    // The cast makes a context of another type fail here; nothing is read from the context.
    ExitContext context = (ExitContext) aContext;
    handleNextRequest(context);
  }
}
