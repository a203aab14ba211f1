/*
 * Handles a subscription change with a four-step inner chain on the ChangeSubscriptionContext:
 * load the persisted task, validate the operation, persist the change, then build the response.
 * Afterwards the context goes to this handler's own successor. An exception from any step ends
 * processing before the successor is reached.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ChangeSubscriptionContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.ChangeSubscriptionPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.ChangeSubscriptionResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class ChangeSubscriptionHandler extends APIHandler
{
  public void handleRequestImpl(IAbstractContext aContext)
    throws HumanTaskServiceException
  {
    ChangeSubscriptionContext context = (ChangeSubscriptionContext)aContext;
    GetPersistedTaskHandler persistedTaskHandler = new GetPersistedTaskHandler();
    // Validation sits before persistence, so a step that throws there prevents the change from
    // being stored.
    persistedTaskHandler
      .setSuccessor(new ValidateOperationHandler())
      .setSuccessor(new ChangeSubscriptionPersistHandler())
      .setSuccessor(new ChangeSubscriptionResponseHandler());
    persistedTaskHandler.handleRequest(context);
    handleNextRequest(aContext);
  }

  /**
   * Supplies the ChangeSubscriptionContext that handleRequestImpl casts to.
   */
  public com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
    throws HumanTaskServiceException
  {
    return new ChangeSubscriptionContext(requestEnvelope);
  }
}
