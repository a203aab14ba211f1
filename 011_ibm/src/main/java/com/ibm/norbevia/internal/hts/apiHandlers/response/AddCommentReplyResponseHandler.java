/*
 * Builds the API response for replying to a comment. It sets the new comment's id on the response
 * element and adds one createdObjectId custom XML value per child task created with the reply. It
 * then stores the document on the context as the API response and passes the context on.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.AddCommentHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AddCommentReplyContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument;

import java.util.List;

public class AddCommentReplyResponseHandler extends AddCommentHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        AddCommentReplyContext context = (AddCommentReplyContext) aContext;

        AddCommentReplyResponseDocument response = 
            AddCommentReplyResponseDocument.Factory.newInstance();
        response.addNewAddCommentReplyResponse();
        response.getAddCommentReplyResponse().setCommentId(context.getComment().getId());

        List<IAbstractContext> createdTaskContexts = context.getChildTaskCreateContexts();

        // Ids are added in list order; an empty list leaves the response holding only the comment
        // id.
        for (IAbstractContext createContext : createdTaskContexts) {

            String id = createContext.getPersistedTask().getId();

            HTSSDKUtils.setCustomXML(response.getAddCommentReplyResponse(), "createdObjectId", id);
        }

        context.setAPIResponseObject(response);

        handleNextRequest(context);
    }

}
