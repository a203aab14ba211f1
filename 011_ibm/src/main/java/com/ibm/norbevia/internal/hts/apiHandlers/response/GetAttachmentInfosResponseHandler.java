/*
 * Turns the attachments held by a GetAttachmentInfosContext into a GetAttachmentInfosResponse. One
 * info element is appended per attachment, in list order, and AttachmentsUtil.makeAttachmentInfo
 * fills it from the HTSAttachment. The finished document becomes the context's API response before
 * the chain continues.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.GetAttachmentInfosHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetAttachmentInfosContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSAttachment;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.AttachmentsUtil;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosResponseDocument;

/**
 * Response step for attachment infos: sets a response with the info of each attachment that the
 * persist step found and continues the chain.
 */
public class GetAttachmentInfosResponseHandler extends GetAttachmentInfosHandler
{
    @Override
    public void handleRequestImpl( IAbstractContext aContext ) throws HumanTaskServiceException
    {
        GetAttachmentInfosContext context = ( GetAttachmentInfosContext ) aContext;
        GetAttachmentInfosResponseDocument response = GetAttachmentInfosResponseDocument.Factory.newInstance();
        // The response element is made once, and each pass of the loop adds one info child to it.
        // For example, two attachments give two info elements, and an empty list gives none.
        GetAttachmentInfosResponseDocument.GetAttachmentInfosResponse infos = response.addNewGetAttachmentInfosResponse();
        // The enhanced for loop throws NullPointerException if getAttachments returns null, so an
        // earlier step must have set a list, even an empty one.
        for ( HTSAttachment attachment : context.getAttachments() )
            AttachmentsUtil.makeAttachmentInfo( attachment, infos.addNewInfo() );
 		context.setAPIResponseObject(response);
        this.handleNextRequest( context );
    }
}
