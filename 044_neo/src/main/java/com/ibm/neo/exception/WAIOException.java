package com.ibm.neo.exception;

import com.ibm.json.java.JSONObject;

import java.io.IOException;

/**
 * An IOException that also implements IWatsonError, so I/O callers can catch it as usual while
 * still getting the error context.
 */
public class WAIOException
  extends IOException
  implements IWatsonError
{  
  private static final long serialVersionUID = 3153420369152828796L;
  private final WatsonMessageContext m_errorContext;
 
  /**
   * Condition code for use in a WatsonMessageContext; INVALID_CSV is the only value.
   */
  public static enum WAIOExceptionCode {
      INVALID_CSV
  }
  
  /**
   * Context item keys that describe where a CSV error happened.
   */
  public static enum WAIOExceptionMessageContext {
    CSV_SAMPLE,
    LINE_NUMBER
  }
  
  /**
   * Make a WAIOException for a specific error
   * @param _message summary error description
   * @param _cause Optional throwable that cause this exception to be created or null
   * @param _messageContext message context for this error
   */
  public WAIOException(String _message, Throwable _cause, WatsonMessageContext _messageContext)
  {
      super(_message, _cause);
      m_errorContext = _messageContext;
  }
  
  /**
   * @see com.ibm.neo.exception.IWatsonError#getWatsonMessageContext() 
   */
  @Override
  public WatsonMessageContext getWatsonMessageContext()
  {
      return m_errorContext;
  }
  
  /**
   * @see com.ibm.neo.exception.IWatsonError#toJSON()
   */
  @Override
  public JSONObject toJSON()
  {
      // Delegates to WatsonException so all error types produce the same JSON shape.
      return WatsonException.throwableToJSON(this);
  }

  
}
