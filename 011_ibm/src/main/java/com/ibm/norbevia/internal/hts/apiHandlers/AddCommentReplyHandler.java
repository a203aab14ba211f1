/*
 * Handles a reply to a comment with the same seven-step shape as the add-comment flow. The
 * difference is that the reply persistence step and the reply response step take the places of the
 * comment ones. All steps share the AddCommentReplyContext. Afterwards the context goes to this
 * handler's own successor, unless a step throws.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AddCommentReplyContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CreateTaskPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.AddCommentReplyPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.CreateCommentTaskPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.ForwardCommentPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.AddCommentReplyResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class AddCommentReplyHandler extends APIHandler
{
  public void handleRequestImpl(IAbstractContext aContext)
    throws HumanTaskServiceException
  {
    AddCommentReplyContext context = (AddCommentReplyContext)aContext;
    GetPersistedTaskHandler persistedTaskHandler = new GetPersistedTaskHandler();
    // The forward, task-creation and comment-task steps are the same handler classes the
    // add-comment chain uses, so a change to them affects both flows.
    persistedTaskHandler
      .setSuccessor(new ValidateOperationHandler())
      .setSuccessor(new AddCommentReplyPersistHandler())
      .setSuccessor(new ForwardCommentPersistHandler())
      .setSuccessor(new CreateTaskPersistHandler())
      .setSuccessor(new CreateCommentTaskPersistHandler())
      .setSuccessor(new AddCommentReplyResponseHandler());
    persistedTaskHandler.handleRequest(context);
    handleNextRequest(aContext);
  }

  /**
   * Supplies the AddCommentReplyContext that handleRequestImpl casts to.
   */
  public com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
    throws HumanTaskServiceException
  {
    return new AddCommentReplyContext(requestEnvelope);
  }
}
