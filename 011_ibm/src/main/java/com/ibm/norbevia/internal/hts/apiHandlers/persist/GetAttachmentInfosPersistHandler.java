/*
 * Reads the persisted task's attachments through the attachment DAO, stores the list in the
 * context for the response, then forwards the context.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.GetAttachmentInfosHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetAttachmentInfosContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Persist step of getAttachmentInfos: reads all of the task's attachments for the response.
 */
public class GetAttachmentInfosPersistHandler extends GetAttachmentInfosHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    GetAttachmentInfosContext context = (GetAttachmentInfosContext) aContext;
    // Passes null where deleteAttachments passes an attachment name, so no name narrows the
    // lookup.
    context.setAttachments(DAOFactory.getFactory().buildAttachmentDAO().findByTask(context.getPersistedTask(), null));
    handleNextRequest(context);
  }
}
