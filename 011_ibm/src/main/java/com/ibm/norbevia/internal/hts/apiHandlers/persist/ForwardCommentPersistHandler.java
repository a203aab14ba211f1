package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AddCommentContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskClassProperty;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.CommentUtil;
import com.ibm.norbevia.internal.hts.util.dao.builder.AbstractCommentBuilder;
import com.ibm.norbevia.internal.hts.util.dao.builder.CommentBuilder;

import java.util.List;

/**
 * Forwards a comment added to a child task to its parent tasks, when the child's task class has
 * the property forwardCommentsToParent set to true: each parent gets the same comment.
 */
public class ForwardCommentPersistHandler extends APIHandler implements IAPIHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    //precondition: comment created on the task
    //adjust: the comment also created on every parent task when the task class forwards comments
    AddCommentContext context = (AddCommentContext) aContext;
    HTSTask task = context.getPersistedTask();
    // A task without a task class forwards nothing.
    if (task.getHtsTaskclass() != null && forwardsComments(task)) {
      // Each parent gets its own comment built for it; a task with no parents adds nothing more.
      List<HTSTask> parents = DAOFactory.getFactory().buildTaskDAO().findParentTask(task.getId());
      for (HTSTask parent : parents) {
        AbstractCommentBuilder builder = new CommentBuilder(context, parent);
        CommentUtil.insertComment(context, builder);
      }
    }
    handleNextRequest(context);
  }

  private boolean forwardsComments(HTSTask task) {
    // The property can hold several values, and one of them parsing as true is enough: for the
    // values "no" and "TRUE", comments are forwarded.
    for (String value : task.getHtsTaskclass().getTaskClassProperty(HTSTaskClassProperty.FORWARD_COMMENTS_TO_PARENT)) {
      if (Boolean.parseBoolean(value)) {
        return true;
      }
    }
    return false;
  }
}
