/*
 * Handles a claim request with a four-step inner chain: load the persisted task, validate the
 * operation, persist the claim, then build the response. Afterwards the context goes to this
 * handler's own successor. Only the persistence step is wrapped, first in a TransactionHandler and
 * then in a RetryHandler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ClaimContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.GetPersistedTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.RetryHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.TransactionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.ValidateOperationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.persist.ClaimPersistHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.response.ClaimResponseHandler;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class ClaimHandler extends APIHandler
{
  public void handleRequestImpl(IAbstractContext aContext)
    throws HumanTaskServiceException
  {
    ClaimContext context = (ClaimContext)aContext;
    GetPersistedTaskHandler gpth = new GetPersistedTaskHandler();
    // The RetryHandler wrapping the TransactionHandler and ClaimPersistHandler takes a single
    // place in the chain, so ClaimResponseHandler becomes its successor.
    gpth.setSuccessor(new ValidateOperationHandler())
      .setSuccessor(new RetryHandler(new TransactionHandler(new ClaimPersistHandler())))
      .setSuccessor(new ClaimResponseHandler());

    gpth.handleRequest(context);
    handleNextRequest(aContext);
  }

  /**
   * Supplies the ClaimContext that handleRequestImpl casts to.
   */
  public com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
    throws HumanTaskServiceException
  {
    return new ClaimContext(requestEnvelope);
  }
}
