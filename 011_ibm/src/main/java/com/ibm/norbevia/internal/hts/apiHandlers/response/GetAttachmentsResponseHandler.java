/*
 * Turns the attachments held by a GetAttachmentsContext into a GetAttachmentsResponse. Each
 * HTSAttachment gets a new attachment element, in list order, and AttachmentsUtil.makeAttachment
 * fills that element. The document is set as the API response, then the context goes to the next
 * handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.GetAttachmentsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetAttachmentsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSAttachment;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.AttachmentsUtil;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsResponseDocument;

/**
 * Response step for get-attachments: sets a response with the attachments that the persist step
 * found and passes the context on.
 */
public class GetAttachmentsResponseHandler extends GetAttachmentsHandler
{
	@Override
	public void handleRequestImpl( IAbstractContext aContext ) throws HumanTaskServiceException
	{
		GetAttachmentsContext context = ( GetAttachmentsContext ) aContext;
		GetAttachmentsResponseDocument response = GetAttachmentsResponseDocument.Factory.newInstance();
		// One response element holds all attachments. For example, three attachments yield three
		// attachment children, and an empty list yields an empty response element.
		GetAttachmentsResponseDocument.GetAttachmentsResponse attachments = response.addNewGetAttachmentsResponse();
		// getAttachments must not return null, or the loop throws NullPointerException.
		for ( HTSAttachment attachment : context.getAttachments() )
			AttachmentsUtil.makeAttachment( attachment, attachments.addNewAttachment() );
		context.setAPIResponseObject( response );

		this.handleNextRequest( context );
	}
}
