/*
 * Base of a chain of handlers. handleRequest runs the subclass's handleRequestImpl, and a subclass
 * passes the same context on by calling handleNextRequest. setSuccessor returns its argument, so
 * chained calls build a linear list in the order they are written. makeContext returns null unless
 * a subclass overrides it.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public abstract class APIHandler
  implements IAPIHandler
{
  public static final String READ_UNCOMMITTED_TRANSACTION_ISOLATION = "read-uncommitted";
  private IAPIHandler successor;

  public void handleRequest(IAbstractContext aContext)
    throws HumanTaskServiceException
  {
    handleRequestImpl(aContext);
  }

  protected abstract void handleRequestImpl(IAbstractContext aContext)
    throws HumanTaskServiceException;

  public final void handleNextRequest(IAbstractContext aContext)
    throws HumanTaskServiceException
  {
    // If there is no successor the chain ends here without error.
    if (this.successor != null)
      this.successor.handleRequest(aContext);
  }

  public IAPIHandler setSuccessor(IAPIHandler successor)
  {
    this.successor = successor;
    return successor;
  }

  public IAPIHandler getSuccessor() {
    return this.successor;
  }

  public com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
    throws HumanTaskServiceException
  {
    return null;
  }
}
