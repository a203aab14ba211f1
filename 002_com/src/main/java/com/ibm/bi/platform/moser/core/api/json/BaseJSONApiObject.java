/*
 * Map-backed JSON object that adds a nested "meta" object whose entries are read and written by
 * key, while subclasses add their own top-level members to the same map. The meta object is
 * created on the first non-null write and removed from this map once its last entry is removed, so
 * an empty meta member never appears.
 */
package com.ibm.bi.platform.moser.core.api.json;

import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.json.java.JSONObject;

import java.io.IOException;

@SuppressWarnings("deprecation")
public abstract class BaseJSONApiObject extends JSONObject
{
    private static final long serialVersionUID = -2548956589322495166L;

    private static final String META = "meta";

    public BaseJSONApiObject()
    {
    }

    public BaseJSONApiObject(JSONObject json)
    {
        if (json != null)
        {
            putAll(json);
        }
    }

    /**
     * If parsing fails, the error is logged and the object stays empty instead of the constructor
     * throwing.
     */
    public BaseJSONApiObject(String value)
    {
        try
        {
            putAll(JSONObject.parse(value));
        }
        catch(IOException e)
        {
            LoggerAdapter.errorExceptionStack(this, e);
        }
    }

    private JSONObject getMeta()
    {
        return (JSONObject) get(META);
    }
    private JSONObject setMeta(JSONObject value)
    {
        return (JSONObject) (value == null ? remove(META) : put(META, value));
    }

    public Object getMeta(String key)
    {
        JSONObject values = getMeta();

        return (values == null) ? null : values.get(key);
    }
    public Object setMeta(String key, Object value)
    {
        JSONObject values = getMeta();
        if(values == null)
        {
            if(value == null)
                return null;

            values = new JSONObject();
            setMeta(values);
        }

        Object prev = (value == null) ? values.remove(key) : values.put(key, value);

        if(values.isEmpty())
            setMeta(null);

        return prev;
    }
}
