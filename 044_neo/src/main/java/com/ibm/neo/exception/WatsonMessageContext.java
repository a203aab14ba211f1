package com.ibm.neo.exception;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.util.JSONBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Context item to be included in an error or exception
 */

public final class WatsonMessageContext
{
    /**
     * Property names used by toJSON; consumers of the JSON depend on these strings.
     */
    public static final String JSON_PROP_CONTEXT_ITEMS   = "contextItems";
    public static final String JSON_PROP_ITEM_VALUE      = "itemValue"; 
    public static final String JSON_PROP_ITEM_KEY        = "itemKey"; 
    public static final String JSON_PROP_CONDITION_CODE  = "conditionCode"; 
    
    private final Enum<?>               m_conditionCode;
    private final HashMap<Enum<?>,Object> m_messageContext;
    
    /**
     * Create a watson message context
     * @param _conditionCode identifier for the condition (usually an enum) that caused this context to be created
     * (Used as the primary category for this error)
     */
    public WatsonMessageContext(Enum<?> _conditionCode)
    {
        m_conditionCode     = _conditionCode;
        m_messageContext    = new HashMap<Enum<?>, Object>();
    }
  
    public static Builder newBuilder()
    {
      return new Builder();
    }
    
    /**
     * Returns the condition code for this context 
     * @return the condition code that was used to create this context 
     */
    public Enum<?> getConditionCode()
    {
        return m_conditionCode;
    }
    
    /**
     * Adds an item to this message context
     * @param _contextItemKey key for this context item used to retrieve it.
     * @param _object the object for this context 
     * @return this instance
     */
    public WatsonMessageContext putItem(Enum<?> _contextItemKey, Object _object)
    {
       // A later put with the same key replaces the earlier value; null values are stored.
       m_messageContext.put(_contextItemKey, _object);
        return this;
    }
    
    /**
     * Adds an item to this context if that item is not null
     * @param _contextItemKey key for this context item used to retrieve it.
     * @param _object context object to be added or null to do nothing. 
     * @return this instance
     */
    public WatsonMessageContext putItemIfNotNull(Enum<?> _contextItemKey, Object _object)
    {
       if(_object != null){
        m_messageContext.put(_contextItemKey, _object);
       }
        return this;
    }
    
    /**
     * Gets a a context item associated with _contextItemKey
     * @param _contextItemKey
     * @param _class the type the context item is cast to (not checked).
     * @return the item or null if the item is not found.
     */
    public <T> T getItem(Enum<?> _contextItemKey, Class<T> _class)
    {
        // A key mapped to null and a missing key both return null.
        Object item = m_messageContext.get(_contextItemKey);
        if(item == null){
            return null;
        }
        
        // Unchecked cast: a wrong type surfaces as ClassCastException at the caller's assignment,
        // not here.
        return  (T) item;
    }
    
    /**
     * Gets an iterator over the item keys for this message context.
     * @return an iterable collection of context item keys.
     */
    public Iterator<Enum<?>> getItemKeyIterator()
    {
        // A live view of the keys; putting items while iterating fails fast.
        return m_messageContext.keySet().iterator();
    }
    
    /**
     * Assigns the context from _messageContext to this instance.
     * @param _messageContext context to use
     * @param _merge whether to merge the items of _messageContext into this instance (true)
     * or to clear this instance's items before copying them (false).
     */
    public void assign(WatsonMessageContext _messageContext, boolean _merge)
    {
        // Without merge, existing items are dropped first; with merge, keys from the source
        // overwrite equal keys here. The condition code is never copied.
        if(_merge == false){
            m_messageContext.clear();
        }
        
        Iterator<Enum<?>> it = _messageContext.getItemKeyIterator();
        while(it.hasNext()){
            Enum<?> key = it.next();
            // Passing this instance as the source without merge clears it before copying, leaving
            // it empty.
            m_messageContext.put(key, _messageContext.getItem(key, Object.class)); 
        }
    }
    
    public JSONObject toJSON()
    {
       
        JSONObject context = new JSONObject();
        
        Iterator<Enum<?>> iterator = m_messageContext.keySet().iterator();
        while(iterator.hasNext()){
            Enum<?> key = iterator.next();
            
            // Enum keys become their toString text, so keys from different enum types with the
            // same name overwrite each other here.
            context.put(key.toString(), m_messageContext.get(key));
        }
        
        // Throws NullPointerException when the condition code is null; callers must check it
        // first.
        JSONObject ret = JSONBuilder.ob(JSONBuilder.pr(JSON_PROP_CONDITION_CODE, m_conditionCode.toString()), 
                                        JSONBuilder.pr(JSON_PROP_CONTEXT_ITEMS,  context));
        
        return ret;
    }
    
    /**
     * Collects a condition code and items, then builds a context; build can be called repeatedly
     * and each call creates a fresh instance.
     */
    public static final class Builder
    {
      private Enum<?> mConditionCode = null;

      private HashMap<Enum<?>, Object> mContextData =
        new HashMap<Enum<?>, Object>();

      private Builder()
      {

      }

      public Builder withConditionCode(Enum<?> conditionCode)
      {
        this.mConditionCode = conditionCode;
        return this;
      }

      public Builder withContextItem(Enum<?> key, Object value)
      {
        mContextData.put(key, value);
        return this;
      }

      public WatsonMessageContext build()
      {
        WatsonMessageContext messageContext = new WatsonMessageContext(
            mConditionCode);
        for (Map.Entry<Enum<?>, Object> e : mContextData.entrySet())
        {
          // Items are copied in hash order; with one map per builder there are no duplicate keys.
          messageContext.putItem(e.getKey(), e.getValue());
        }
        return messageContext;
      }
    }
}
