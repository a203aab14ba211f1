/*
 * Persists one attachment for the request's task. The request's name, access type and content are
 * wrapped in a web-service attachment, which AttachmentsUtil converts into a storable
 * HTSAttachment. That object gets a fresh id, is linked to the context's persisted task and is
 * saved through the attachment DAO before the context goes to the next handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.AddAttachmentHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AddAttachmentContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSAttachment;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.dao.AttachmentsUtil;
import com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment;
import com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentDocument;

/**
 * Persist step for adding an attachment: stores the request's attachment with the task, attached
 * by the current user now.
 */
public class AddAttachmentPersistHandler extends AddAttachmentHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    AddAttachmentContext context = (AddAttachmentContext) aContext;
    //precondition: isValidAndAllowed (which includes not completed)
    //adjust: none
    AddAttachmentDocument.AddAttachment request = context.getAddAttachment();
    TAttachment attachment = TAttachment.Factory.newInstance();
    // The info element is created inside the attachment, so the fields set below end up in the
    // same object that is converted.
    TAttachmentInfo info = attachment.addNewAttachmentInfo();
    info.setName(request.getName());
    info.setAccessType(request.getAccessType());
    info.setAttachedBy(context.getUsTaskUser().getUserToken());
    attachment.setValue(request.getAttachment());
    // makeAttachments works on an array, so the single attachment is wrapped in one and element 0
    // is the only result taken.
    HTSAttachment stored = AttachmentsUtil.makeAttachments(new TAttachment[] { attachment })[0];
    stored.setId(GuidUtils.create());
    stored.setHtsTask(context.getPersistedTask());
    DAOFactory.getFactory().buildAttachmentDAO().save(stored);
    handleNextRequest(context);
  }
}
