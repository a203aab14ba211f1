/*
 * Handles an add-comment request with a seven-step inner chain on the AddCommentContext. The steps
 * are: load the persisted task, validate, persist the comment, persist a forwarded comment,
 * persist a created task, persist a comment task, then build the response. The context is then
 * passed to this handler's own successor. An exception at any step stops the rest of the chain and
 * skips the successor.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AddCommentContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CreateTaskPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.AddCommentPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.CreateCommentTaskPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.ForwardCommentPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.AddCommentResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class AddCommentHandler extends APIHandler
{
  public void handleRequestImpl(IAbstractContext aContext)
    throws HumanTaskServiceException
  {
    AddCommentContext context = (AddCommentContext)aContext;

    GetPersistedTaskHandler persistedTaskHandler = new GetPersistedTaskHandler();
    // The order matters: each step sees whatever earlier steps stored in the shared context, and
    // the response step runs last.
    persistedTaskHandler
      .setSuccessor(new ValidateOperationHandler())
      .setSuccessor(new AddCommentPersistHandler())
      .setSuccessor(new ForwardCommentPersistHandler())
      .setSuccessor(new CreateTaskPersistHandler())
      .setSuccessor(new CreateCommentTaskPersistHandler())
      .setSuccessor(new AddCommentResponseHandler());
    persistedTaskHandler.handleRequest(context);

    handleNextRequest(aContext);
  }

  /**
   * Supplies the AddCommentContext that handleRequestImpl casts to.
   */
  public com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
    throws HumanTaskServiceException
  {
    return new AddCommentContext(requestEnvelope);
  }
}
