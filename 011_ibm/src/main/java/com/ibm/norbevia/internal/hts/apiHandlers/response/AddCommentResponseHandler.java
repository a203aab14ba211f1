/*
 * Builds the add-comment API response. The comment id goes in as a commentId custom XML value, and
 * each child task created with the comment adds a createdObjectId value. The document becomes the
 * context's API response before the next handler runs.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.AddCommentHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AddCommentContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddCommentResponseDocument;

import java.util.List;

public class AddCommentResponseHandler extends AddCommentHandler {

    @Override
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        AddCommentContext context = (AddCommentContext) aContext;

        AddCommentResponseDocument response = 
            AddCommentResponseDocument.Factory.newInstance();
        AddCommentResponseDocument.AddCommentResponse comResponse = response.addNewAddCommentResponse();
        // This response type takes the comment id through custom XML, while the reply response
        // uses a typed setter.
        HTSSDKUtils.setCustomXML(comResponse, "commentId", context.getComment().getId());

        List<IAbstractContext> createdTaskContexts = context.getChildTaskCreateContexts();

        for (IAbstractContext createContext : createdTaskContexts) {

            String id = createContext.getPersistedTask().getId();

            HTSSDKUtils.setCustomXML(comResponse, "createdObjectId", id);
        }

        context.setAPIResponseObject(response);

        handleNextRequest(context);
    }

}
