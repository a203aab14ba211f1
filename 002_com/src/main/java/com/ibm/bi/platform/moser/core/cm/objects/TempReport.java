package com.ibm.bi.platform.moser.core.cm.objects;

import com.ibm.json.java.JSONObject;

/**
 * This is class for temp report on CM
 * 
 */
public class TempReport extends Report
{
    private static final long serialVersionUID = -5932568608137355672L;
    /**
     * Shared key so the getter and setter cannot drift apart.
     */
    private static final String TIMESTAMP = "timestamp";
    
    /**
     * Constructor
     */
    public TempReport()
    {
        super();
    }
    
    public TempReport(JSONObject jo)
    {
        // Inherits the Report constructor, so the type is forced to "report" and not to a separate
        // temp type.
        super(jo);
    }

    /**
     * Gets the eTag
     * 
     * @return the eTag.
     */
    public String getEtag()
    {
        // The key is "ETag" with that exact casing; "etag" would be a different entry.
        return (String) get("ETag");
    }
    
    /**
     * Sets the eTag
     * 
     * @param eTag the eTag
     * @return the old eTag.
     */
    public String setEtag(String eTag)
    {
        return (String) put("ETag", eTag);
    }
    
    /**
     * Gets the timestamp
     * 
     * @return the timestamp.
     */
    public String getTimestamp()
    {
        return (String) get(TIMESTAMP);
    }
    
    /**
     * Sets the timestamp
     * 
     * @param timestamp the timestamp
     * @return the old timestamp.
     */
    public String setTimestamp(String timestamp)
    {
        // Returns the previous timestamp, or null if none was stored.
        return (String) put(TIMESTAMP, timestamp);
    }
}
