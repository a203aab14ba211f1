package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.GetAttachmentsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetAttachmentsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * 
 * 
 * This handler reads the task's attachments of the request's name for the response
 * 
 * 
 * 
 */

public class GetAttachmentsPersistHandler extends GetAttachmentsHandler {

   
	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
		// The cast fails with ClassCastException if the chain hands this handler any other context
		// type.
		GetAttachmentsContext context = (GetAttachmentsContext) aContext;
		context.setAttachments(DAOFactory.getFactory().buildAttachmentDAO().findByTask(context.getPersistedTask(), context.getAttachmentName()));
		handleNextRequest(context);		
	}
	
	
}
