/*
 * Adds a reply to an existing comment: the parent post is loaded by the id in the context, a
 * CommentBuilder for the persisted task is given that parent, and CommentUtil inserts it before
 * the built post is stored on the context.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.AddCommentHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AddCommentReplyContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.CommentUtil;
import com.ibm.norbevia.internal.hts.util.dao.builder.AbstractCommentBuilder;
import com.ibm.norbevia.internal.hts.util.dao.builder.CommentBuilder;

public class AddCommentReplyPersistHandler extends AddCommentHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    //post condition: comment created
    //adjust: none
    AddCommentReplyContext context = (AddCommentReplyContext) aContext;

    //Get parent comment
    HTSPost post = DAOFactory.getFactory().buildUspostDAO().getById(context.getParentPostId());
    // An unknown parent id stops the request with an invalid-parameter error naming commentId, the
    // operation and the given id, and nothing is inserted.
    if (post == null) {
      throw new HumanTaskServiceException(UsI18NCode.MSG_US_INVALID_PARAMETER, new Object[] {
        "commentId", context.getOperationName(), context.getParentPostId() });
    }

    AbstractCommentBuilder builder = new CommentBuilder(context, context.getPersistedTask());
    // The parent must be set before insertComment so the new post is built as a reply.
    builder.setParentPost(post);

    CommentUtil.insertComment(aContext, builder);
    context.setComment(builder.getBuiltPost());

    handleNextRequest(context);
  }
}
