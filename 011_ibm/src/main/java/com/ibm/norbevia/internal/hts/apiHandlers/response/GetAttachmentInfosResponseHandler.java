package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.GetAttachmentInfosHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetAttachmentInfosContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosResponseDocument;

/**
 * Response step for attachment infos: sets an empty response element and continues the chain.
 */
public class GetAttachmentInfosResponseHandler extends GetAttachmentInfosHandler
{
    @Override
    public void handleRequestImpl( IAbstractContext aContext ) throws HumanTaskServiceException
    {
        GetAttachmentInfosContext context = ( GetAttachmentInfosContext ) aContext;
        // No attachment info is filled in here, so the reply carries only the body element.
        GetAttachmentInfosResponseDocument response = GetAttachmentInfosResponseDocument.Factory.newInstance();
        response.addNewGetAttachmentInfosResponse();
 		context.setAPIResponseObject(response);
        this.handleNextRequest( context );
    }
}
