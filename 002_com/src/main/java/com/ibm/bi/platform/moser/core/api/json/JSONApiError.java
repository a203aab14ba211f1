/*
 * JSON error object with top-level code, detail, status and title strings, and a severity value
 * kept inside the nested meta object. The nested constants class supplies the three severity
 * strings. getRESTResponseEntity builds a separate flat object holding msg, code and an optional
 * exceptionCauseMsg, and leaves this object unchanged.
 */
package com.ibm.bi.platform.moser.core.api.json;

import com.ibm.json.java.JSONObject;

@SuppressWarnings("deprecation")
public class JSONApiError extends BaseJSONApiObject
{
    private static final long serialVersionUID = 3824168859542878023L;

    private static final String CODE = "code";
    private static final String DETAIL = "detail";
    /**
     * This is the same key the base class uses for meta, so severity shares one nested object with
     * entries written through the base getMeta(String) and setMeta(String, Object).
     */
    private static final String META = "meta";
    private static final String SEVERITY = "severity";
    private static final String STATUS = "status";
    private static final String TITLE = "title";

    public static final class Severity
    {
        public static final String ERROR = "error";
        public static final String INFO = "info";
        public static final String WARNING = "warning";

        private Severity()
        {
        }
    }

    public JSONApiError()
    {
    }

    public JSONApiError(JSONObject value)
    {
        super(value);
    }

    public JSONApiError(String value)
    {
        super(value);
    }

    public String getCode()
    {
        return (String) get(CODE);
    }
    public String setCode(String value)
    {
        return (String) (value == null ? remove(CODE) : put(CODE, value));
    }

    public String getDetail()
    {
        return (String) get(DETAIL);
    }
    public String setDetail(String value)
    {
        return (String) (value == null ? remove(DETAIL) : put(DETAIL, value));
    }

    private JSONObject getMeta()
    {
        return (JSONObject) get(META);
    }
    private JSONObject setMeta(JSONObject value)
    {
        return (JSONObject) (value == null ? remove(META) : put(META, value));
    }

    public String getSeverity()
    {
        JSONObject meta = getMeta();
        return (meta == null) ? null : (String) meta.get(SEVERITY);
    }
    /**
     * Returns the previous severity. With no meta and a null value, nothing is created. With a
     * stored severity and a null value, the key is removed, and meta is dropped if that leaves it
     * empty.
     */
    public String setSeverity(String value)
    {
        JSONObject meta = getMeta();
        if(meta == null)
        {
            if(value == null)
                return null;

            meta = new JSONObject();
            setMeta(meta);
        }
        else if(value == null && meta.containsKey(SEVERITY))
        {
            String oldValue = (String) meta.remove(SEVERITY);

            // Removing an emptied meta means clearing severity leaves no empty meta member behind.
            if(meta.isEmpty())
                setMeta(null);

            return oldValue;
        }

        return (String) meta.put(SEVERITY, value);
    }

    public String getStatus()
    {
        return (String) get(STATUS);
    }
    public String setStatus(String value)
    {
        return (String) (value == null ? remove(STATUS) : put(STATUS, value));
    }

    public String getTitle()
    {
        return (String) get(TITLE);
    }
    public String setTitle(String value)
    {
        return (String) (value == null ? remove(TITLE) : put(TITLE, value));
    }

    public JSONObject getRESTResponseEntity()
    {
        JSONObject response = new JSONObject();
        response.put("msg", getTitle());
        response.put(CODE, getCode());
        // msg and code are always put, even when null, but exceptionCauseMsg is added only when
        // detail is set.
        if(getDetail() != null)
            response.put("exceptionCauseMsg", getDetail());
        return response;
    }
}
