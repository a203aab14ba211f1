package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.ResumeHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ResumeContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Persist stage of the resume operation; like suspend's, it does no persistence itself (the
 * resume chain loads no task) and only forwards the context.
 */
public class ResumePersistHandler extends ResumeHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    // The cast throws ClassCastException if the chain passes another context type; the task is
    // left untouched.
    ResumeContext context = (ResumeContext) aContext;
    handleNextRequest(context);
  }
}
