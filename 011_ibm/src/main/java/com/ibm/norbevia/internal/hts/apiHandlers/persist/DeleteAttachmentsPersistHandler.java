package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.DeleteAttachmentsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DeleteAttachmentsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Persist step of deleteAttachments; like the other attachment steps (AddAttachmentPersistHandler, GetAttachmentsPersistHandler) it stores nothing and only forwards the context.
 */
public class DeleteAttachmentsPersistHandler extends DeleteAttachmentsHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    DeleteAttachmentsContext context = (DeleteAttachmentsContext) aContext;
    handleNextRequest(context);
  }
}
