package com.ibm.neo.exception;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.util.JSONBuilder;

/**
 * Checked exception that carries a WatsonMessageContext.
 */

public abstract class WatsonException
  extends Exception
  implements IWatsonError
{
  public final static String JSON_PROP_CONTEXT = "context";  
  public final static String JSON_PROP_CAUSE   = "cause";
  public final static String JSON_PROP_MESSAGE = "message";
  
  private static final long serialVersionUID = 3153420369152828796L;
  private final WatsonMessageContext m_errorContext;

 /**
  * Make a WatsonException for a specific error
  * @param _message summary error description
  * @param _cause Optional throwable that cause this exception to be created or null
  * @param _messageContext message context for this error or null if not available
  */
  public WatsonException(String _message, Throwable _cause, WatsonMessageContext _messageContext)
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
   * Gets an item from the message context associated with this error or null if the context not be found
   * @param _contextItemKey key for which to extract the message context
   * @param _class expected type of message context  (i.e. String, Number, json.java.JSONObject...) or null if not found
   */
  public <T> T getContextItem(Enum<?> _contextItemKey, Class<T> _class)
  {
      // The context is optional; without it every lookup yields null.
      if(m_errorContext != null){
          return m_errorContext.getItem(_contextItemKey, _class);
      }

      return null;
  }
  
  /**
   * Generates a JSONObject representation of a Throwable
   * @param _throwable
   * @return JSONObject representation of _throwable
   */
  public static JSONObject throwableToJSON(Throwable _throwable)
  {
                // Recurses down the cause chain, so nested causes become nested "cause" objects
                // ending in null.
                Throwable cause = _throwable.getCause();
    JSONObject context = null;
 
    JSONObject ret =  JSONBuilder.ob( JSONBuilder.pr(JSON_PROP_MESSAGE, _throwable.getMessage()),
                                      JSONBuilder.pr(JSON_PROP_CAUSE,   cause == null ? null : throwableToJSON(cause)));
                                  
    if(_throwable instanceof IWatsonError){
        
        WatsonMessageContext watsonMessageContext = ((IWatsonError)_throwable).getWatsonMessageContext();
        
        // The context is only written when a condition code is set, because
        // WatsonMessageContext.toJSON calls toString on it and would fail on null.
        if (null != watsonMessageContext && null != watsonMessageContext.getConditionCode())
        {
          context = watsonMessageContext.toJSON();
          ret.put(JSON_PROP_CONTEXT, context);
        }
    }
    return ret;
  }
}
