/*
 * Creates a comment on the persisted task through a CommentBuilder and CommentUtil, then keeps the
 * built post on the context, where CreateCommentTaskPersistHandler later reads it to link child
 * tasks.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.AddCommentHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AddCommentContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.CommentUtil;
import com.ibm.norbevia.internal.hts.util.dao.builder.AbstractCommentBuilder;
import com.ibm.norbevia.internal.hts.util.dao.builder.CommentBuilder;

public class AddCommentPersistHandler extends AddCommentHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    //post condition: comment created
    //adjust: none
    AddCommentContext context = (AddCommentContext) aContext;
    HTSTask task = context.getPersistedTask();

    //create and persist comment

    AbstractCommentBuilder builder = new CommentBuilder(context, task);
    CommentUtil.insertComment(context, builder);
    // The post is taken from the builder only after insertComment has run, so later steps see the
    // post it built.
    context.setComment(builder.getBuiltPost());

    handleNextRequest(context);
  }
}
