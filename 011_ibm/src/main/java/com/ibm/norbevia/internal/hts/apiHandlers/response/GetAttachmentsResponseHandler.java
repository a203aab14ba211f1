package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.GetAttachmentsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetAttachmentsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsResponseDocument;

/**
 * Response step for get-attachments: sets an empty response element and passes the context on.
 */
public class GetAttachmentsResponseHandler extends GetAttachmentsHandler
{
	@Override
	public void handleRequestImpl( IAbstractContext aContext ) throws HumanTaskServiceException
	{
		GetAttachmentsContext context = ( GetAttachmentsContext ) aContext;
		GetAttachmentsResponseDocument response = GetAttachmentsResponseDocument.Factory.newInstance();
		// Only the body element is added; any attachment content must be added elsewhere in the
		// chain.
		response.addNewGetAttachmentsResponse();
		context.setAPIResponseObject( response );

		this.handleNextRequest( context );
	}
}
