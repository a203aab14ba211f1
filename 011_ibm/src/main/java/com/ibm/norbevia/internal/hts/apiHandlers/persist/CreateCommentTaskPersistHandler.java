/*
 * Links each task created by the child-task contexts to the comment post held by the context, such
 * as the one AddCommentPersistHandler stores there.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.context.AddCommentContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CreateTaskPersistHandler;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.util.List;

public class CreateCommentTaskPersistHandler extends CreateTaskPersistHandler {
  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    //postcondition: comment linked to child task
    //adjust: none
    AddCommentContext context = (AddCommentContext) aContext;
    // The post must already be on the context, so this step runs after the comment was inserted;
    // nothing is saved here, and only links on the post are added.
    HTSPost post = context.getComment();
    List<IAbstractContext> createTaskContexts = aContext.getChildTaskCreateContexts();
    for (IAbstractContext abstractContext : createTaskContexts) {
      post.addHTSPostTask(abstractContext.getPersistedTask());
    }
    handleNextRequest(context);
  }
}
