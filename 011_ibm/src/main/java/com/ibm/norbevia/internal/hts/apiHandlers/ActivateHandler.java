/*
 * Handles an activate request with a fixed inner chain on the ActivateContext: load the persisted
 * task, validate the operation, persist the activation, then build the response. After that it
 * passes the context to this handler's own successor. An exception from the inner chain stops
 * both.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ActivateContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.ActivatePersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.ActivateResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class ActivateHandler extends APIHandler
{
  public void handleRequestImpl(IAbstractContext aContext)
    throws HumanTaskServiceException
  {
    ActivateContext context = (ActivateContext)aContext;
    GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
    // Each setSuccessor returns the handler it was given, so this builds the four steps in the
    // written order.
    gpth.setSuccessor(new ValidateOperationHandler())
      .setSuccessor(new ActivatePersistHandler())
      .setSuccessor(new ActivateResponseHandler());
    gpth.handleRequest(context);
    handleNextRequest(aContext);
  }

  /**
   * Creates the context type that handleRequestImpl casts to; any other context fails that cast.
   */
  public com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
    throws HumanTaskServiceException
  {
    return new ActivateContext(requestEnvelope);
  }
}
