/*
 * Collects comments for each comment type the context asks for. For each type, it fetches the
 * HTSThread held for that type, converts every post in it with CommentUtil.makeComment, and adds
 * each TComment to the context under that type. Types without a thread are skipped.
 * processResponse runs once, after every type has been handled, and then the context moves on.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.GetCommentsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractCommentsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSThread;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.CommentUtil;
import com.ibm.norbevia.internal.hts.ws_ht.api.TComment;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CommentType;

import java.util.List;

public class GetCommentsResponseHandler extends GetCommentsHandler
{
    @Override
    public void handleRequestImpl( IAbstractContext aContext ) throws HumanTaskServiceException
    {
        AbstractCommentsContext context = ( AbstractCommentsContext ) aContext;
        final CommentType.Enum[] commentTypes = context.getCommentsType();
        // Types are handled in array order. For example, types {A, B} whose threads hold 2 and 3
        // posts add 2 comments under A, then 3 under B.
        for ( int i = 0; i < commentTypes.length; i++ )
        {
            HTSThread thread = context.getComments( commentTypes[ i ] );
            // A type with no thread adds nothing and does not stop the loop; a later type can
            // still add comments.
            if ( thread != null )
            {
                List< HTSPost > hTSPosts = thread.getHtsPosts();
                for ( HTSPost aPost : hTSPosts )
                {
                    // Each comment is built with its thread's full post list passed beside the
                    // post itself.
                    TComment comment = CommentUtil.makeComment( aPost, hTSPosts, context );
                    context.addAPIResponseObject( comment, commentTypes[ i ] );
                }
            }
        }
        // Called after the loop, so it sees every comment added for every type.
        context.processResponse();
        this.handleNextRequest( context );
    }
}
