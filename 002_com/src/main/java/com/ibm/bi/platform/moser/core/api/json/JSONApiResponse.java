/*
 * Top-level JSON response that collects data and error objects into arrays and keeps warnings in
 * an errors array nested under meta. Each add method skips null or empty input and creates its
 * array on first use, so an absent array means nothing was added. Links are a single replaceable
 * object rather than per-key entries.
 */
package com.ibm.bi.platform.moser.core.api.json;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

@SuppressWarnings("deprecation")
public class JSONApiResponse extends BaseJSONApiObject
{
    private static final long serialVersionUID = 2845545101667430057L;

    public static final String ERRORS = "errors";
    public static final String CONNECTION_STRING = "connectionString";

    private static final String DATA = "data";
    private static final String LINKS = "links";

    public JSONApiResponse()
    {
    }

    public JSONApiResponse(JSONObject value)
    {
        super(value);
    }

    public JSONApiResponse(String value)
    {
        super(value);
    }

    public JSONArray getData()
    {
        return (JSONArray) get(DATA);
    }
    private JSONArray setData(JSONArray value)
    {
        return (JSONArray) put(DATA, value);
    }
    public void addData(JSONApiData value)
    {
        if(value == null || value.isEmpty())
            return;

        JSONArray data = getData();
        // The new array is stored in the map before the first element is added. Adding to the same
        // instance afterwards changes what this map holds, because the map keeps that reference.
        if(data == null)
        {
            data = new JSONArray();
            setData(data);
        }

        data.add(value);
    }

    public JSONArray getErrors()
    {
        return (JSONArray) get(ERRORS);
    }
    private JSONArray setErrors(JSONArray value)
    {
        return (JSONArray) put(ERRORS, value);
    }
    public void addErrors(JSONApiError value)
    {
        if(value == null || value.isEmpty())
            return;

        JSONArray errors = getErrors();
        if(errors == null)
        {
            errors = new JSONArray();
            setErrors(errors);
        }

        errors.add(value);
    }

    public JSONArray getWarnings()
    {
        // Warnings reuse the ERRORS key but under meta, so getErrors and getWarnings read
        // different arrays.
        return (JSONArray) getMeta(ERRORS);
    }
    private JSONArray setWarnings(JSONArray value)
    {
        return (JSONArray) setMeta(ERRORS, value);
    }
    public void addWarnings(JSONApiError value)
    {
        if(value == null || value.isEmpty())
            return;

        JSONArray errors = getWarnings();
        if(errors == null)
        {
            errors = new JSONArray();
            setWarnings(errors);
        }

        errors.add(value);
    }

    public JSONObject getLinks()
    {
        return (JSONObject) get(LINKS);
    }
    /**
     * A null value removes links. Otherwise the whole object is replaced and the old one is
     * returned.
     */
    public JSONObject setLinks(JSONObject value)
    {
        return (JSONObject) (value == null ? remove(LINKS) : put(LINKS, value));
    }
}
