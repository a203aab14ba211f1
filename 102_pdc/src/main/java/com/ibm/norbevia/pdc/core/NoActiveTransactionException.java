/*
 * A TransactionException variant built from either a message or a cause.
 */
package com.ibm.norbevia.pdc.core;

public class NoActiveTransactionException extends TransactionException {
  public NoActiveTransactionException(String msg)
  {
    super(msg);
  }
  
  public NoActiveTransactionException(Throwable cause)
  {
    super(cause);
  }
}
