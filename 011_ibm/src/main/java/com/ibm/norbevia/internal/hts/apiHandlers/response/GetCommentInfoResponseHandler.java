/*
 * Builds the reply for a single comment. The chosen post and the full post list are read from a
 * GetCommentInfoContext. CommentUtil.makeComment turns the post into a TComment, using the list
 * and the context as extra input, and the comment is placed in a new GetCommentInfoResponse. The
 * document is stored as the API response, and the chain continues.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.GetCommentsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetCommentInfoContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.CommentUtil;
import com.ibm.norbevia.internal.hts.ws_ht.api.TComment;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument;

import java.util.List;

public class GetCommentInfoResponseHandler extends GetCommentsHandler
{
    @Override
    public void handleRequestImpl( IAbstractContext aContext ) throws HumanTaskServiceException
    {
        // The context must be a GetCommentInfoContext, even though the class extends
        // GetCommentsHandler.
        GetCommentInfoContext context = ( GetCommentInfoContext ) aContext;
        List< HTSPost > hTSPosts = context.getPosts();
        HTSPost post = context.getPost();
        // makeComment is given the whole post list alongside the single post, as in
        // GetCommentsResponseHandler.
        TComment comment = CommentUtil.makeComment( post, hTSPosts, aContext );
        GetCommentInfoResponseDocument response = GetCommentInfoResponseDocument.Factory
            .newInstance();
        // The response element is created and filled in one chained call, so it carries exactly
        // one comment.
        response.addNewGetCommentInfoResponse().setComment( comment );
        context.setAPIResponseObject( response );
        this.handleNextRequest( context );
    }
}
