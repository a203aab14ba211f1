package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.GetAttachmentsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetAttachmentsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * 
 * 
 * This handler passes the attachments request on to the next handler
 * 
 * 
 * 
 */

public class GetAttachmentsPersistHandler extends GetAttachmentsHandler {

   
	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
		// The cast fails with ClassCastException if the chain hands this handler any other context
		// type; nothing else is done before forwarding.
		GetAttachmentsContext context = (GetAttachmentsContext) aContext;
	
		handleNextRequest(context);		
	}
	
	
}
