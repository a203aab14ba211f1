package com.ibm.neo.exception;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.util.JSONBuilder;

/**
 * Unchecked exception that carries a WatsonMessageContext.
 */

public abstract class WatsonRuntimeException
  extends RuntimeException
  implements IWatsonError
{
  /**
   * Same constant values as in WatsonException, so checked and unchecked errors serialise with
   * identical property names.
   */
  public final static String JSON_PROP_CONTEXT = "context";  
  public final static String JSON_PROP_CAUSE   = "cause";
  public final static String JSON_PROP_MESSAGE = "message";
  
  private static final long serialVersionUID = 3153420369152828796L;
  private final WatsonMessageContext m_errorContext;

 /**
  * Make a WatsonRuntimeException for a specific error
  * @param _message summary error description
  * @param _cause Optional throwable that cause this exception to be created or null
  * @param _messageContext message context for this error or null if not available
  */
  public WatsonRuntimeException(String _message, Throwable _cause, WatsonMessageContext _messageContext)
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
      return throwableToJSON(this);
  }
  
  /**
   * Generates a JSONObject representation of a Throwable
   * @param _throwable
   * @return JSONObject representation of _throwable
   */
  public static JSONObject throwableToJSON(Throwable _throwable)
  {
                // Walks the cause chain recursively; each cause becomes a nested object under
                // "cause", and the innermost gets a null cause.
                Throwable cause = _throwable.getCause();
    JSONObject context = null;
 
    JSONObject ret =  JSONBuilder.ob( JSONBuilder.pr(JSON_PROP_MESSAGE, _throwable.getMessage()),
                                      JSONBuilder.pr(JSON_PROP_CAUSE,   cause == null ? null : throwableToJSON(cause)));
                                  
    if(_throwable instanceof IWatsonError){
        
        WatsonMessageContext watsonMessageContext = ((IWatsonError)_throwable).getWatsonMessageContext();
        
        // A context without a condition code is left out, because WatsonMessageContext.toJSON
        // would throw on a null code.
        if (null != watsonMessageContext && null != watsonMessageContext.getConditionCode())
        {
          context = watsonMessageContext.toJSON();
          ret.put(JSON_PROP_CONTEXT, context);
        }
    }
    return ret;
  }
}
