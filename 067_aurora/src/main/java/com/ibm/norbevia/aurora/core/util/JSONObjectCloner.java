package com.ibm.norbevia.aurora.core.util;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.Map;

/**
 * This is a class for deep cloning JSONObjects that contain further complex objects.
 */
public class JSONObjectCloner
{
    /**
     * Clone the object given for any sub collections.
     *
     * @param o the object to clone if its a JSONArray or a JSONObject
     * @return the cloned object or the exact object passed in as appropriate
     */
    @SuppressWarnings("unchecked")
    protected Object cloneObject(Object o) 
    {
        // Any other value, including null and mutable non-JSON objects, is returned shared, not
        // copied.
        if (o instanceof JSONArray)
        {
            return cloneJSONArray((JSONArray) o);
        }
        else
        {
            if (o instanceof JSONObject)
            {
                return cloneJSONObject((JSONObject) o);
            }
        }
        return o;
    }
    
    /**
     * Fully clones the given json array.
     *
     * @param a the JSONArray that we want a new deep cloned copy of
     * @return the deep cloned copy.
     */
    @SuppressWarnings("unchecked")
    public JSONArray cloneJSONArray(JSONArray a)
    {
        // The size is only a capacity hint; elements are still added one by one in order.
        JSONArray result = new JSONArray(a.size());
        for (int i=0;i<a.size();i++)
        {
            Object val = a.get(i);
            result.add(cloneObject(val));
        }
        return result;
    }

    /**
     * Fully clones the given json object.
     *
     * @param o the JSONObject that we want a new deep cloned copy of
     * @return the deep cloned copy.
     */
    @SuppressWarnings("unchecked")
    public JSONObject cloneJSONObject(JSONObject o)
    {
        JSONObject result = new JSONObject();
        Map<String,Object> map = (Map<String,Object>)result;
        
        // putAll makes a shallow copy first. The loop then replaces each nested JSONObject or
        // JSONArray with its own deep copy, while leaving the source untouched.
        map.putAll(o);
        
        for (Map.Entry<String, Object> entry : map.entrySet()) 
        {
            // setValue during entry iteration does not change the key set, so it does not disturb
            // the iteration.
            entry.setValue(cloneObject(entry.getValue()));
        }
        return result;
    }

}
