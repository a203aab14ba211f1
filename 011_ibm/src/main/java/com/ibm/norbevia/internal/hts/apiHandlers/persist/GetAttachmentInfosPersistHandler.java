package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.GetAttachmentInfosHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetAttachmentInfosContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Persist step of getAttachmentInfos; like the other attachment steps it reads nothing from the store and only forwards the context.
 */
public class GetAttachmentInfosPersistHandler extends GetAttachmentInfosHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    GetAttachmentInfosContext context = (GetAttachmentInfosContext) aContext;
    handleNextRequest(context);
  }
}
