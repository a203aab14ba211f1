package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.AddAttachmentHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AddAttachmentContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Persist step for adding an attachment; it changes nothing and only passes the context on down
 * the chain.
 */
public class AddAttachmentPersistHandler extends AddAttachmentHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    AddAttachmentContext context = (AddAttachmentContext) aContext;
    //noop
    //precondition: isValidAndAllowed (which includes not completed)
    //adjust: none
    handleNextRequest(context);
  }
}
