package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.NominateHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.NominateContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Persist stage of the nominate operation; like suspend's, it does no persistence itself (the
 * nominate chain loads no task: its context gives no task id) and only forwards the context.
 */
public class NominatePersistHandler extends NominateHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    // The cast throws ClassCastException if this handler is chained with another context type;
    // nothing on a task is changed here.
    NominateContext context = (NominateContext) aContext;
    handleNextRequest(context);
  }
}
