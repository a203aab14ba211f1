/*
 * Unchecked counterpart that wraps any throwable with a message code and passes existing instances
 * through unchanged.
 */
package com.ibm.norbevia.aurora.api.query;

import com.ibm.neo.exception.WatsonMessageContext;
import com.ibm.neo.exception.WatsonRuntimeException;

public class QLSRuntimeException extends WatsonRuntimeException
{
  private static final long serialVersionUID = 1L;

  public QLSRuntimeException(String _message, Throwable _cause, WatsonMessageContext _messageContext)
  {
    super(_message, _cause, _messageContext);
  }
  public static RuntimeException wrap(Throwable e)
  {
    return wrap(null, e);
  }
  /**
   * Example: wrap(null, sqlEx) gives a QLSRuntimeException with INTERNAL_ERROR and a null message.
   * Wrapping that result again returns the same instance and ignores the code passed in.
   */
  public static RuntimeException wrap(EQLSMessageCode messageCode, Throwable e)
  {
    if (e instanceof QLSRuntimeException)
      return (QLSRuntimeException)e;
    if (messageCode == null) {
      return new QLSRuntimeException(null, e, EQLSMessageCode.createMessageContext(EQLSMessageCode.INTERNAL_ERROR));
    }
    return new QLSRuntimeException(null, e, EQLSMessageCode.createMessageContext(messageCode));
  }
}
