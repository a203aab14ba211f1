/*
 * Looks up the persisted task's attachments that match the request's attachment name and deletes
 * each one through the same attachment DAO, then passes the context on.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.DeleteAttachmentsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DeleteAttachmentsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.AttachmentDAO;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSAttachment;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Persist step of deleteAttachments: deletes the task's attachments of the request's name.
 */
public class DeleteAttachmentsPersistHandler extends DeleteAttachmentsHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    DeleteAttachmentsContext context = (DeleteAttachmentsContext) aContext;
    AttachmentDAO dao = DAOFactory.getFactory().buildAttachmentDAO();
    // The lookup filters by task and name together, so the task's attachments under other names
    // stay. An empty result deletes nothing.
    for (HTSAttachment attachment : dao.findByTask(context.getPersistedTask(), context.getAttachmentName())) {
      dao.delete(attachment);
    }
    handleNextRequest(context);
  }
}
