/*
 * Handles an add-attachment request with an inner chain of three steps: load the persisted task,
 * persist the attachment, then build the response. Unlike the activate flow, there is no
 * operation-validation step. The context is then passed to this handler's own successor, unless
 * the inner chain throws.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AddAttachmentContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.AddAttachmentPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.AddAttachmentResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class AddAttachmentHandler extends APIHandler
{
  public void handleRequestImpl(IAbstractContext aContext)
    throws HumanTaskServiceException
  {
    AddAttachmentContext context = (AddAttachmentContext)aContext;
    GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
    AddAttachmentPersistHandler addAttachmentPersist = new AddAttachmentPersistHandler();
    // The chain is linked with separate calls because the persist handler is held in a variable,
    // but the resulting order is the same as chained setSuccessor calls would give.
    gpth.setSuccessor(addAttachmentPersist);
    addAttachmentPersist.setSuccessor(new AddAttachmentResponseHandler());
    gpth.handleRequest(context);
    handleNextRequest(aContext);
  }

  /**
   * Supplies the AddAttachmentContext that handleRequestImpl casts to.
   */
  public com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
    throws HumanTaskServiceException
  {
    return new AddAttachmentContext(requestEnvelope);
  }
}
