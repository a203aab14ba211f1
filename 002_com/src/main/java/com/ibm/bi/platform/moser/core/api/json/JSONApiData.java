/*
 * JSON resource object with top-level id and type strings plus nested attributes and links
 * objects. Each nested object is handled like meta in the base class: it is created on the first
 * non-null value and dropped from this map when its last key is removed. Setters return the
 * previous value, or null if there was none, and passing null removes the key instead of storing a
 * JSON null.
 */
package com.ibm.bi.platform.moser.core.api.json;

import com.ibm.json.java.JSONObject;

@SuppressWarnings("deprecation")
public abstract class JSONApiData extends BaseJSONApiObject
{
    private static final long serialVersionUID = 2377601477373788387L;

    private static final String ATTRIBUTES = "attributes";
    private static final String ID = "id";
    private static final String LINKS = "links";
    private static final String TYPE = "type";

    public JSONApiData()
    {
    }

    public JSONApiData(JSONObject value)
    {
        super(value);
    }

    public JSONApiData(String value)
    {
        super(value);
    }

    private JSONObject getAttributes()
    {
        return (JSONObject) get(ATTRIBUTES);
    }
    private JSONObject setAttributes(JSONObject value)
    {
        return (JSONObject) (value == null ? remove(ATTRIBUTES) : put(ATTRIBUTES, value));
    }

    public Object getAttribute(String key)
    {
        JSONObject values = getAttributes();

        return (values == null) ? null : values.get(key);
    }
    /**
     * Example: setAttribute("a", 1) on an empty object creates attributes {a:1}. A later
     * setAttribute("a", null) removes a, which leaves attributes empty, so the attributes member
     * is removed and 1 is returned.
     */
    public Object setAttribute(String key, Object value)
    {
        JSONObject values = getAttributes();
        if(values == null)
        {
            // A null value with no attributes object present does nothing, so no empty container
            // is created.
            if(value == null)
                return null;

            values = new JSONObject();
            setAttributes(values);
        }

        Object prev = (value == null) ? values.remove(key) : values.put(key, value);

        if(values.isEmpty())
            setAttributes(null);

        return prev;
    }

    public String getId()
    {
        return (String) get(ID);
    }
    public String setId(String value)
    {
        return (String) (value == null ? remove(ID) : put(ID, value));
    }

    private JSONObject getLinks()
    {
        return (JSONObject) get(LINKS);
    }
    private JSONObject setLinks(JSONObject value)
    {
        return (JSONObject) (value == null ? remove(LINKS) : put(LINKS, value));
    }

    public Object getLink(String key)
    {
        JSONObject values = getLinks();

        return (values == null) ? null : values.get(key);
    }
    /**
     * Links follow the same create-on-write and remove-when-empty steps as attributes.
     */
    public Object setLink(String key, Object value)
    {
        JSONObject values = getLinks();
        if(values == null)
        {
            if(value == null)
                return null;

            values = new JSONObject();
            setLinks(values);
        }

        Object prev = (value == null) ? values.remove(key) : values.put(key, value);

        if(values.isEmpty())
            setLinks(null);

        return prev;
    }

    public String getType()
    {
        return (String) get(TYPE);
    }
    /**
     * A null value removes the type member rather than storing null.
     */
    public String setType(String value)
    {
        return (String) (value == null ? remove(TYPE) : put(TYPE, value));
    }
}
